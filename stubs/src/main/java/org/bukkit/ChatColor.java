/* Stand-in for Bukkit's ChatColor. */
package org.bukkit;

public class ChatColor {
	public static final String GOLD = "\u00a76", GRAY = "\u00a77", RED = "\u00a7c";

	/**
	 * Keeps the letter's case, while Bukkit lowercases it.
	 */
	public static String translateAlternateColorCodes(char altChar, String text) {
		return text.replaceAll(altChar + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}
}
