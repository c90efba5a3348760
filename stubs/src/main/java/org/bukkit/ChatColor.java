// Stand-in for the Bukkit API: only what the plug-in and the stand-in server use.
package org.bukkit;

public enum ChatColor {
	RED('c');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "\u00a7" + code;
	}
}
