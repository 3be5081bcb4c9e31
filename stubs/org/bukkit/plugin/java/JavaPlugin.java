// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    private final Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
    private final File configFile = new File("plugins/" + description.get("name"), "config.yml");
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    public void onEnable() {
    }

    public void saveDefaultConfig() {
        configFile.getParentFile().mkdirs();
        try {
            if (!configFile.exists()) Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public void reloadConfig() {
        try (FileReader reader = new FileReader(configFile)) {
            // Unlike Bukkit, no defaults from the bundled config.yml are attached, and a missing
            // file throws instead of giving an empty config.
            config = new FileConfiguration(new Yaml().load(reader));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public FileConfiguration getConfig() {
        // Returns null until reloadConfig runs, whereas Bukkit loads the config on first use.
        return config;
    }

    public PluginCommand getCommand(String name) {
        if (!((Map<?, ?>) description.get("commands")).containsKey(name)) return null;
        return commands.computeIfAbsent(name, key -> new PluginCommand());
    }
}
