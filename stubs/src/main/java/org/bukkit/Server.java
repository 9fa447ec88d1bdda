/* Stand-in for a Minecraft server: loads plug-ins and runs console lines. */
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final File folder;
	private final Map<String, Player> online = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, JavaPlugin> commands = new LinkedHashMap<>();
	private final CommandSender console = new CommandSender("CONSOLE", List.of("op"));

	public Server(File folder) {
		this.folder = folder;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		for(String jar : args) {
			server.load(new File(jar));
		}
		Scanner in = new Scanner(System.in);
		for(String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop");) {
			server.line(line);
		}
		server.stop();
	}

	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
		Map<String, Object> yml;
		try(InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
		plugin.init(this, (String) yml.get("name"));
		for(Object name : ((Map<?, ?>) yml.get("commands")).keySet()) {
			commands.put(name.toString().toLowerCase(), plugin);
		}
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void line(String line) {
		String[] words = line.split(" ");
		int colon = line.indexOf(": ");
		Player player = colon < 0 ? null : online.get(line.substring(0, colon));
		if(words[0].equals("join")) {
			online.put(words[1], new Player(words[1], Arrays.asList(words).subList(2, words.length)));
		} else if(player == null) {
			command(console, line);
		} else if(line.startsWith("/", colon + 2)) {
			command(player, line.substring(colon + 3));
		} else {
			chat(player, line.substring(colon + 2));
		}
	}

	private void command(CommandSender sender, String text) {
		String[] words = text.split(" ");
		String name = words[0].toLowerCase();
		JavaPlugin plugin = commands.get(name);
		if(plugin == null) {
			sender.sendMessage("Unknown command: " + words[0]);
		} else {
			// The boolean result is dropped, while Bukkit sends the command's usage when onCommand
			// returns false.
			plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	private void chat(Player player, String text) {
		PlayerChatEvent event = new PlayerChatEvent(player, text);
		for(Listener listener : listeners) {
			for(Method method : listener.getClass().getMethods()) {
				// Every annotated method gets the chat event whatever its parameter type, unlike
				// Bukkit, which dispatches by event class.
				if(method.isAnnotationPresent(EventHandler.class)) {
					try {
						method.invoke(listener, event);
					} catch(ReflectiveOperationException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
		if(!event.isCancelled()) {
			for(Player other : online.values()) {
				other.sendMessage("<" + player.getName() + "> " + text);
			}
		}
	}

	public void stop() {
		for(JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	/**
	 * Returns the server itself, not a separate PluginManager as Bukkit does.
	 */
	public Server getPluginManager() {
		return this;
	}

	/**
	 * The plugin argument is ignored, while Bukkit records it and refuses a disabled plugin.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Iterable<Player> getOnlinePlayers() {
		return online.values();
	}
}
