/*
 * Runs an op chat that players and the console join or leave with the OpChat command. Membership
 * lives only in memory in the public admins list, keyed by display name, and the chat listener
 * reads that list to reroute chat. onEnable registers the listener and writes the default config.
 * The command adds or removes the sender and announces the join-message or left-message from
 * config, with %name% replaced by the sender's name.
 */
package me.lanvarel.OpChat;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	Logger log;
	
	public Listener chatListener = new chatListener(this);
	/**
	 * Players are stored by display name; the console is stored as the literal entry "Console".
	 */
	public ArrayList<String> admins = new ArrayList<String>();
	
	public void onEnable() {
		log = this.getLogger();
		
		this.getServer().getPluginManager().registerEvents(chatListener, this);
		log.info("OpChat enabled!");
		
		saveDefaultConfig();
	}
	
	public void onDisable() {
		log.info("OpChat disabled!");
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		// Re-reads the config so format and message edits apply without a restart, then falls
		// through to the OpChat check below.
		if(cmd.getName().equalsIgnoreCase("ocreload") &&  sender.hasPermission("OpChat.Chat")) {
			reloadConfig();
		}
		
		if(cmd.getName().equalsIgnoreCase("OpChat")) {
			String joined = getConfig().getString("joined-message");
			String jMessage = joined.replace("%name%", sender.getName());
			
			String left = getConfig().getString("left-message");
			String lMessage = left.replace("%name%", sender.getName());
			
			if(sender instanceof Player) {
				Player p = (Player) sender;
				
				if(p.hasPermission("OpChat.Chat") || p.isOp()) {
					// Toggle the player's membership and announce it to everyone in op chat
					if(!admins.contains(p.getDisplayName())) {
						admins.add(p.getDisplayName());
						
						// The sender was just added, so the join message reaches them as well as
						// existing members.
						for(Player online : getServer().getOnlinePlayers()) {
							if(admins.contains(online.getDisplayName())) {
								online.sendMessage(ChatColor.translateAlternateColorCodes('&', jMessage));
							}
						}
					} else {
						// The leave message goes out before removal, so the leaving player still
						// sees it.
						for(Player online : getServer().getOnlinePlayers()) {
							if(admins.contains(online.getDisplayName())) {
								online.sendMessage(ChatColor.translateAlternateColorCodes('&', lMessage));
							}
						}
						admins.remove(p.getDisplayName());
					}
				} else if(!p.hasPermission("OpChat.Chat") || !p.isOp()) {
					p.sendMessage(ChatColor.RED + "You don't have permission for this command.");
				}
			} else {
				// The console toggles with no permission check, and only the console itself is
				// told.
				if(!admins.contains("Console")) {
					admins.add("Console");
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', jMessage));
				} else {
					admins.remove("Console");
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', lMessage));
				}
			}
		}
		// Returning true for every command means Bukkit never prints the command's usage text.
		return true;
	}
}
