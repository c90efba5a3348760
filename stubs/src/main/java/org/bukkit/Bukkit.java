// Stand-in for the Bukkit API: only what the plug-in and the stand-in server use.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {
	private static Server server;

	public static void setServer(Server server)
	{
		Bukkit.server = server;
	}

	public static Server getServer()
	{
		return server;
	}

	public static CommandSender getConsoleSender()
	{
		return server.getConsoleSender();
	}
}
