// Stand-in for FML's ModConfig: the config types soundopt registers.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type { CLIENT }
}
