/*
 * Diverts chat from anyone whose name is in the plugin's admins list. The public message is
 * cancelled, and a formatted copy goes to list members, online operators, and the console if it
 * has joined.
 */
package me.lanvarel.OpChat;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

public class chatListener implements Listener{

	public Main plugin;
	
	public chatListener(Main main) {

		this.plugin = main;
		
	}

	@EventHandler
	public void playerChat(PlayerChatEvent event){
		
		Player p = event.getPlayer();
		
		if(plugin.admins.contains(p.getName())){
			
			String rawmsg = event.getMessage();
			
			// Cancelling stops the normal broadcast, so players outside the list and without op
			// never see the message.
			event.setCancelled(true);
			
			String msg = ChatColor.GRAY + "- " + ChatColor.GOLD + "[OpChat] " + ChatColor.GRAY + p.getName() + ": " + ChatColor.GOLD + rawmsg;
			
			// Deliver to everyone in OpChat and to any online operator
			for(Player online: plugin.getServer().getOnlinePlayers()){
				
				// Each online player gets at most one copy, whether listed, an operator, or both.
				if(plugin.admins.contains(online.getName())){
					
					online.sendMessage(msg);
					
				}else if(!plugin.admins.contains(online.getName())){
					
					if(online.isOp()){
						
						online.sendMessage(msg);
						
					}
					
				}
				
			}
			
			if(plugin.admins.contains("Console")){
				plugin.getServer().getConsoleSender().sendMessage(msg);
			}
			
		}
		
	}
	
}
