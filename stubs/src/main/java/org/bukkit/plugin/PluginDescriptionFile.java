// Stand-in for the Bukkit API's plugin.yml reader, which only a Bukkit server supplies.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collection;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class PluginDescriptionFile {

    private final Configuration yaml;

    public PluginDescriptionFile(InputStream stream) {
        yaml = ConfigurationProvider.getProvider(YamlConfiguration.class).load(stream);
    }

    public String getName() {
        return yaml.getString("name");
    }

    public String getVersion() {
        return yaml.getString("version");
    }

    public String getMain() {
        return yaml.getString("main");
    }

    /** The names of the commands the plug-in declares. */
    public Collection<String> getCommands() {
        return yaml.getSection("commands").getKeys();
    }
}
