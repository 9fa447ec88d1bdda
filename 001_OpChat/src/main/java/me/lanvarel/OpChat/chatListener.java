/*
 * Intercepts chat from players whose display name is in the plugin's admins list. It rebuilds the
 * message from the chat-format config entry and resends it to op chat members, to ops and
 * permission holders, and to the console if it has joined. Chat from everyone else passes through
 * untouched.
 */
package me.lanvarel.OpChat;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

public class chatListener implements Listener {

	public Main plugin;
	
	public chatListener(Main m) {
		this.plugin = m;
	}
	
	@EventHandler
	public void playerChat(PlayerChatEvent event) {
		Player p = event.getPlayer();
		
		if(plugin.admins.contains(p.getDisplayName())) {
			String rawmsg = event.getMessage();
			// For example, format "&c[Op] %name%: %msg%" with Steve typing "hi" gives "&c[Op]
			// Steve: hi". %msg% is replaced first, so a %name% typed in the message also becomes
			// the name.
			String cfgmsg = plugin.getConfig().getString("chat-format").replace("%msg%", rawmsg).replace("%name%", p.getName());
						
			// Cancelling stops the normal public chat; only the lines below deliver it.
			event.setCancelled(true);
			
			String msg = ChatColor.translateAlternateColorCodes('&', cfgmsg);
			
			// Each online player gets at most one copy, since the two branches exclude each other.
			for(Player online : plugin.getServer().getOnlinePlayers()) {
				if(plugin.admins.contains(online.getDisplayName())) {
					online.sendMessage(msg);
				} else {
					// Staff who have not joined op chat still receive its messages
					if(!plugin.admins.contains(online.getDisplayName()) && (online.isOp() || online.hasPermission("OpChat.Chat"))) {
						online.sendMessage(msg);
					}
				}
			}
			if(plugin.admins.contains("Console")) {
				plugin.getServer().getConsoleSender().sendMessage(msg);
			}
		}
	}
}
