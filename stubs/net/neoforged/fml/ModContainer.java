// Stand-in for FML's ModContainer: loads a registered config from config/<modid>-<type>.toml.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    /**
     * Loads, corrects and saves the file at once, unlike FML, which only records the config here
     * and loads it later.
     */
    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec) {
        Path path = Path.of("config", modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        path.getParent().toFile().mkdirs();
        try (CommentedFileConfig file = CommentedFileConfig.builder(path, TomlFormat.instance())
                .preserveInsertionOrder().sync().build()) {
            file.load();
            configSpec.acceptConfig(file);
            file.save();
        }
    }
}
