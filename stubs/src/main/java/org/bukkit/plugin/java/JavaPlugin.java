// Stand-in for the Bukkit API's plug-in base class, which only a Bukkit server supplies.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * A plug-in loaded by a class loader over its jar, as the server loads it: its description and
 * bundled config.yml come from that jar, its config file is plugins/&lt;name&gt;/config.yml beside it.
 */
public abstract class JavaPlugin {

    private static final ConfigurationProvider YAML = ConfigurationProvider.getProvider(YamlConfiguration.class);

    private final URLClassLoader loader = (URLClassLoader) getClass().getClassLoader();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginDescriptionFile description;
    private final File configFile;
    private Configuration config;

    public JavaPlugin() {
        try (InputStream stream = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(stream);
            File jar = new File(loader.getURLs()[0].toURI());
            configFile = new File(new File(jar.getParentFile(), description.getName()), "config.yml");
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read plugin.yml", e);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    /** The command of that name if plugin.yml declares it, else null. */
    public PluginCommand getCommand(String name) {
        return description.getCommands().contains(name) ? commands.computeIfAbsent(name, n -> new PluginCommand()) : null;
    }

    public Configuration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Copies the bundled config.yml to the config file, only when that file does not exist. */
    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            configFile.getParentFile().mkdirs();
            try (InputStream stream = loader.findResource("config.yml").openStream()) {
                Files.copy(stream, configFile.toPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveConfig() {
        try {
            YAML.save(getConfig(), configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Reads the config file anew; with no file, the config is empty. */
    public void reloadConfig() {
        try {
            config = configFile.exists() ? YAML.load(configFile) : new Configuration();
        } catch (IOException e) {
            e.printStackTrace();
            config = new Configuration();
        }
    }
}
