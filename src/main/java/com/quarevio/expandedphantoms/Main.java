/*
 * Holds the plugin's settings as static flags and changes them through the /exphantoms command,
 * while the listener class reads the same flags on each phantom spawn and each phantom hit on a
 * player. onEnable resets four of the flags and registers the listener, so most settings changed
 * by command last only until the next enable. onCommand requires a player sender, dispatches on
 * the first argument, checks a permission per action and replies in chat, returning true on every
 * path. isNumeric screens the size argument before it is parsed.
 */
package com.quarevio.expandedphantoms;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/**
	 * Master switch read by the spawn handler; while false, spawned phantoms are left untouched.
	 */
	static boolean expandedPhantomsEnabled = true;
	/**
	 * Fixed size applied to each spawned phantom when random sizing is off; onEnable sets it to 0.
	 */
	static int phantomSize;
	/**
	 * When true this overrides phantomSize, and setting a numeric size turns it back off.
	 */
	static boolean randomSizeEnabled = false;
	static boolean damageAdjustmentEnabled = false;
	/**
	 * When false the listener removes each new phantom instead of resizing it; onEnable does not
	 * reset it, so it keeps its value across an enable.
	 */
	static boolean phantomsCanSpawn = true;
	
	@Override
	public void onEnable() 
	{
		getLogger().info("'Expanded Phantoms' has been ENABLED.");
		expandedPhantomsEnabled = true;
		phantomSize = 0;
		randomSizeEnabled = false;
		// Turns damage adjustment on at startup even though the field starts out false.
		damageAdjustmentEnabled = true;
		
		// The listener only sees the flags once it is registered here against this plugin.
		PluginManager pm = getServer().getPluginManager();
				
		//Assign an object to the listener class.
		listener listenerVariable = new listener();
				
		//Register all the events within the listener class.
		pm.registerEvents(listenerVariable, this);
	}
	
	@Override
	public void onDisable()
	{
		expandedPhantomsEnabled = false;
		getLogger().info("'Expanded Phantoms' has been DISABLED.");
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		
		if (sender instanceof Player)
		{
			//CAST
			Player player = (Player) sender;	
			
			//Command was /exphantoms
			switch(cmd.getName().toLowerCase())
			{
				case "exphantoms":
					// Accepts one or two arguments, so "/exphantoms size 5" passes while
					// "/exphantoms size 5 x" gets the usage message.
					if (args.length < 1 || args.length > 2)
					{
						player.sendMessage(ChatColor.RED + "Format: /exphantoms enable OR /exphantoms disable OR /exphantoms status OR /exphantoms size [size / \"random\"] OR /exphantoms normalizeddamage [true / false / \"status\"]");
						return true;
					}
					
					switch(args[0].toLowerCase())
					{
						case "enable":
							if (player.hasPermission("Expanded_Phantoms.enabledisable"))
							{
								expandedPhantomsEnabled = true;
								player.sendMessage("Expanded Phantoms is now enabled.");
								return true;
							}
							player.sendMessage(ChatColor.RED + "You do not have access to this command");
							return true;
						case "disable":
							if (player.hasPermission("Expanded_Phantoms.enabledisable"))
							{
								expandedPhantomsEnabled = false;
								player.sendMessage("Expanded Phantoms is now disabled.");
								return true;
							}
							player.sendMessage(ChatColor.RED + "You do not have access to this command");
							return true;
						case "status":
							if (player.hasPermission("Expanded_Phantoms.status"))
							{
								// A sender without the status permission skips both replies and
								// falls through to the denial below.
								if (expandedPhantomsEnabled == true) 
								{
									player.sendMessage("Expanded Phantoms status: Enabled.");
									return true;
								} else if (expandedPhantomsEnabled == false)
								{
									player.sendMessage("Expanded Phantoms status: Disabled.");
									return true;
								}
							}
							player.sendMessage(ChatColor.RED + "You do not have access to this command");
							return true;
						case "size":
							if (args.length == 2)
							{
								// Only strings made entirely of digits reach parseInt, so "-3" or
								// "1.5" fall through to the "random" check and then the usage
								// message.
								if (isNumeric(args[1]))
								{
									if (player.hasPermission("Expanded_Phantoms.changesize"))
									{
										int size = Integer.parseInt(args[1]);
										phantomSize = size;
										randomSizeEnabled = false;
										player.sendMessage("Phantom size set to " + size);
										return true;
									}
									player.sendMessage(ChatColor.RED + "You do not have access to this command");
									return true;
								}
								if (args[1].equalsIgnoreCase("random"))
								{
									if (player.hasPermission("Expanded_Phantoms.changesize"))
									{
										randomSizeEnabled = true;
										player.sendMessage("Phantom size set to random");
										return true;
									}
									player.sendMessage(ChatColor.RED + "You do not have access to this command");
									return true;
								}
								player.sendMessage(ChatColor.RED + "Format: /exphantoms enable OR /exphantoms disable OR /exphantoms status OR /exphantoms size [size / \"random\"] OR /exphantoms normalizeddamage [true / false / \"status\"]");
								return true;
							}
							// With a single argument this reports the current size, and it uses a
							// different permission from the one needed to change it.
							if (player.hasPermission("Expanded_Phantoms.size"))
							{
								if (randomSizeEnabled == true)
								{
									player.sendMessage("Phantom size: Random");
									return true;
								}
								player.sendMessage("Phantom size: " + phantomSize);
								return true;
							}
							player.sendMessage(ChatColor.RED + "You do not have access to this command");
							return true;
						case "normalizeddamage":
						case "staticdamage":
							// Either permission lets the sender past this gate; each sub-case
							// below then checks the specific permission it needs.
							if (!player.hasPermission("Expanded_Phantoms.staticdamage") && !player.hasPermission("Expanded_Phantoms.staticdamagestatus"))
							{
								player.sendMessage(ChatColor.RED + "You do not have access to this command");
								return true;
							}
							
							//A second argument is required here
							if (args.length < 2)
							{
								player.sendMessage(ChatColor.RED + "Format: /exphantoms enable OR /exphantoms disable OR /exphantoms status OR /exphantoms size [size / \"random\"] OR /exphantoms normalizeddamage [true / false / \"status\"]");
								return true;
							}
							
							// A second argument other than true, false or status drops out of this
							// switch to the usage message after it.
							switch(args[1].toLowerCase())
							{
								// "true" turns damage adjustment on and "false" turns it off.
								// Neither sends a confirmation.
								case "true":
									if (player.hasPermission("Expanded_Phantoms.staticdamage")) 
									{
										damageAdjustmentEnabled = true;
										return true;
									}
									player.sendMessage(ChatColor.RED + "You do not have access to this command");
									return true;
								case "false":
									if (player.hasPermission("Expanded_Phantoms.staticdamage")) 
									{
										damageAdjustmentEnabled = false;
										return true;
									}
									player.sendMessage(ChatColor.RED + "You do not have access to this command");
									return true;
								case "status":
									if (player.hasPermission("Expanded_Phantoms.staticdamagestatus")) 
									{
										if (damageAdjustmentEnabled == true) {
											player.sendMessage("Normalized Damage status: Enabled.");
											return true;
										} else if (damageAdjustmentEnabled == false)
										{
											player.sendMessage("Normalized Damage status: Disabled.");
											return true;
										}
									}
									player.sendMessage(ChatColor.RED + "You do not have access to this command");
									return true;
							}
							player.sendMessage(ChatColor.RED + "Format: /exphantoms enable OR /exphantoms disable OR /exphantoms status OR /exphantoms size [size / \"random\"] OR /exphantoms normalizeddamage [true / false / \"status\"]");
							return true;
						case "canspawn":
							// Two arguments set the flag, one argument reports it; both use the
							// same canspawn permission.
							if (args.length == 2)
							{
								if (args[1].equalsIgnoreCase("true"))
								{
									if (player.hasPermission("Expanded_Phantoms.canspawn"))
									{
										phantomsCanSpawn = true;
										player.sendMessage("Phantoms can now spawn.");
										return true;
									}
									player.sendMessage(ChatColor.RED + "You do not have access to this command");
									return true;
								}
								if (args[1].equalsIgnoreCase("false"))
								{
									if (player.hasPermission("Expanded_Phantoms.canspawn"))
									{
										phantomsCanSpawn = false;
										player.sendMessage("Phantoms can now not spawn.");
										return true;
									}
									player.sendMessage(ChatColor.RED + "You do not have access to this command");
									return true;
									}
								player.sendMessage(ChatColor.RED + "Format: /exphantoms canspawn [true / false] OR /exphantoms canspawn");
								return true;
							}
							if (player.hasPermission("Expanded_Phantoms.canspawn"))
							{
								player.sendMessage("Phantoms can spawn: " + phantomsCanSpawn);
								return true;
							}
							player.sendMessage(ChatColor.RED + "You do not have access to this command");
							return true;
						default:
							player.sendMessage(ChatColor.RED + "Format: /exphantoms enable OR /exphantoms disable OR /exphantoms status OR /exphantoms size [size / \"random\"] OR /exphantoms normalizeddamage [true / false / \"status\"]");
							return true;
					}
			}
			
			// Reached only when the command name is not exphantoms, since every case of the inner
			// switch returns.
			return true;
		}
		//Was not player
		Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Error: Not sending Expanded Phantoms commands from a player is not currently supported.");
		return true;
	}
	
	/**
	 * Treats null and zero-length input alike as empty.
	 */
	private static boolean isEmpty(final CharSequence cs) {
	    return cs == null || cs.length() == 0;
	}

	/**
	 * Returns true only for a non-empty string of digit characters, checked one by one: "12" gives
	 * true, while "", "1.5" and "-3" give false.
	 */
	public static boolean isNumeric(final CharSequence cs) {
	    if (isEmpty(cs)) {
	        return false;
	    }
	    final int sz = cs.length();
	    for (int i = 0; i < sz; i++) {
	        if (Character.isDigit(cs.charAt(i)) == false) {
	            return false;
	        }
	    }
	    return true;
	}
}
