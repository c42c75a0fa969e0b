// Stand-in for Minecraft's ClientLevel: a named level.
package net.minecraft.client.multiplayer;

public class ClientLevel {
    private final String name;

    public ClientLevel(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
