/*
 * Adds a toggled staff chat to a Bukkit server. The command handler adds or removes the sender's
 * name in the shared admins list. The chat listener registered on enable reads that list to decide
 * whose messages are diverted and who receives them. The console is tracked under the fixed name
 * "Console".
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

public class Main extends JavaPlugin{

	Logger log;
	/**
	 * Built with this plugin at construction, but it only receives events once onEnable registers
	 * it.
	 */
	public Listener chatListener = new chatListener(this);
	
	public ArrayList<String> admins = new ArrayList<String>();
	
	@Override
	public void onEnable(){
		
		log = getLogger();
		
		getServer().getPluginManager().registerEvents(chatListener, this);
		
		log.info("OpChat enabled!");
		
	}

	@Override
	public void onDisable(){
		
		log.info("OpChat disabled!");
		
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args){
		
		if(cmd.getName().equalsIgnoreCase("OpChat")){
			
			if(sender instanceof Player){
				
				Player p = (Player) sender;
				
				// Players lacking both the permission and op status get no reply at all.
				if(p.hasPermission("OpChat.Chat") || p.isOp()){
					
					if(!admins.contains(p.getName())){
						admins.add(p.getName());
						p.sendMessage(ChatColor.GOLD + "You have joined " + ChatColor.GRAY + "OpChat.");
					}else{
						admins.remove(p.getName());
						p.sendMessage(ChatColor.GOLD + "You have left " + ChatColor.GRAY + "OpChat.");
					}
					
				}
				
			}else{
				
				if(!admins.contains("Console")){
					admins.add("Console");
					sender.sendMessage(ChatColor.GOLD + "You have joined " + ChatColor.GRAY + "OpChat.");
				}else{
					admins.remove("Console");
					sender.sendMessage(ChatColor.GOLD + "You have left " + ChatColor.GRAY + "OpChat.");
				}
				
			}
			
		}
		
		// Always reports success, so Bukkit never prints the command's usage text.
		return true;
		
	}
	
}
