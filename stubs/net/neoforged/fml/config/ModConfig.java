// Stand-in for FML's ModConfig: the config type soundopt uses.
package net.neoforged.fml.config;

public class ModConfig {
    /**
     * FML also has COMMON and SERVER.
     */
    public enum Type { CLIENT }
}
