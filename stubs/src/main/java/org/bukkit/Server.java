// Stand-in for the Bukkit API: only what the plug-in and the stand-in server use.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;

public interface Server {
	PluginManager getPluginManager();

	CommandSender getConsoleSender();
}
