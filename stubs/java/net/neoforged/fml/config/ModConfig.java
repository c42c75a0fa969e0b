// Stand-in for NeoForge's ModConfig: the config types called.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type {
        CLIENT
    }

    private ModConfig() {
    }
}
