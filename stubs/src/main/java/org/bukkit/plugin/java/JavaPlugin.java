/* Stand-in for Bukkit's JavaPlugin. */
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Objects;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	private Server server;
	private String name;
	private FileConfiguration config;

	public void init(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public Logger getLogger() {
		return Logger.getLogger(name);
	}

	public Server getServer() {
		return server;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		return false;
	}

	private Path configFile() {
		return server.folder.toPath().resolve("plugins/" + name + "/config.yml");
	}

	public void saveDefaultConfig() {
		if(!Files.exists(configFile())) {
			try(InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
				Files.createDirectories(configFile().getParent());
				Files.copy(in, configFile());
			} catch(IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public void reloadConfig() {
		// A missing file throws here, while Bukkit yields an empty configuration backed by the
		// jar's defaults.
		try(InputStream in = Files.newInputStream(configFile())) {
			config = new Yaml().loadAs(in, FileConfiguration.class);
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		if(config == null) {
			reloadConfig();
		}
		return config;
	}

	// Stand-in for Bukkit's FileConfiguration.
	public static class FileConfiguration extends HashMap<String, Object> {
		/**
		 * Looks up top-level keys only, while Bukkit also resolves dotted paths.
		 */
		public String getString(String key) {
			return Objects.toString(get(key), null);
		}
	}
}
