/*
 * Runs as the proxy plug-in: on enable it stores itself in the static instance, copies the bundled
 * config.yml into the data folder only when none exists, loads that file into the config field and
 * registers Commands. saveConfig writes the in-memory config back to disk and reloadConfig
 * replaces it from disk, so unsaved edits are lost on a reload.
 */
package top.cyrebex.fixer.bungee;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * Proxy plug-in entry point: keeps config.yml in the data folder and registers /bungeefixer.
 */
public class BungeeFixer extends Plugin {

	static BungeeFixer instance;
	private Configuration config;

	@Override
	public void onEnable() {
		instance = this;
		// An existing file is never overwritten, so edits made to it survive restarts.
		if (!configFile().exists()) {
			getDataFolder().mkdirs();
			try (InputStream in = getResourceAsStream("config.yml")) {
				Files.copy(in, configFile().toPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		reloadConfig();
		getProxy().getPluginManager().registerCommand(this, new Commands());
	}

	public static BungeeFixer getInstance() {
		return instance;
	}

	public Configuration getConfig() {
		return config;
	}

	public void saveConfig() {
		try {
			ConfigurationProvider.getProvider(YamlConfiguration.class).save(config, configFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void reloadConfig() {
		try {
			config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(configFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private File configFile() {
		return new File(getDataFolder(), "config.yml");
	}
}
