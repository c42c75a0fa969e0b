// Stand-in for Minecraft's InputConstants: the two input types a key mapping binds.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type {
        KEYSYM,
        MOUSE
    }

    private InputConstants() {
    }
}
