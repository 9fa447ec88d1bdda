/* Stand-in for Bukkit's CommandSender. */
package org.bukkit.command;

import java.util.List;

public class CommandSender {
	private final String name;
	private final List<String> permissions;

	// "op" holds every permission.
	public CommandSender(String name, List<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains("op") || permissions.contains(permission);
	}

	/**
	 * Prints to standard output, prefixed with the bracketed name.
	 */
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
