// Stand-in for a Minecraft server: loads one plug-in, runs console lines, fires its events.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Phantom;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager {
	private final StringBuilder out = new StringBuilder();
	private final CommandSender console = message -> out.append("[console] " + message + "\n");
	private final Set<String> commands = new HashSet<>();
	private final Map<String, Player> players = new HashMap<>();
	private final List<Object[]> handlers = new ArrayList<>();
	private JavaPlugin plugin;

	public static void main(String[] args) throws Exception
	{
		StandInServer server = new StandInServer();
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop"))
		{
			System.out.print(server.run(line));
		}
		server.run("stop");
	}

	public void load(ClassLoader loader) throws Exception
	{
		String main = null;
		boolean inCommands = false;
		for (String line : new String(loader.getResourceAsStream("plugin.yml").readAllBytes(), StandardCharsets.UTF_8).split("\r?\n"))
		{
			if (!line.startsWith(" "))
			{
				inCommands = line.startsWith("commands:");
			}
			if (line.startsWith("main:"))
			{
				main = line.substring(5).trim();
			} else if (inCommands && line.matches("  \\S+:\\s*")) {
				commands.add(line.trim().replace(":", "").toLowerCase());
			}
		}
		plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		Bukkit.setServer(this);
		plugin.onEnable();
	}

	/** Runs one console line and returns what it printed. */
	public String run(String line)
	{
		out.setLength(0);
		String[] words = line.trim().split("\\s+");
		switch (words[0])
		{
			case "join":
				Set<String> permissions = new HashSet<>(Arrays.asList(words).subList(2, words.length));
				players.put(words[1], new StandInPlayer(words[1], permissions));
				out.append(words[1] + " joined\n");
				break;
			case "as":
				dispatch(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
				break;
			case "spawn":
				LivingEntity creature = creature(words[1]);
				callEvent(new CreatureSpawnEvent(creature));
				if (creature instanceof Phantom)
				{
					out.append(((Creature) creature).removed ? "phantom removed\n" : "phantom size " + ((Phantom) creature).getSize() + "\n");
				} else {
					out.append(words[1] + " spawned\n");
				}
				break;
			case "hit":
				EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(creature(words.length > 3 ? words[3] : "phantom"), players.get(words[1]), Double.parseDouble(words[2]));
				callEvent(hit);
				out.append(words[1] + " took " + hit.getDamage() + " damage\n");
				break;
			case "stop":
				plugin.onDisable();
				break;
			default:
				dispatch(console, words);
		}
		return out.toString();
	}

	private void dispatch(CommandSender sender, String[] words)
	{
		if (sender == null || !commands.contains(words[0].toLowerCase()))
		{
			out.append("Unknown command\n");
			return;
		}
		// The boolean from onCommand is ignored here, whereas Bukkit sends the command's
		// plugin.yml usage text to the sender when it returns false.
		plugin.onCommand(sender, new Command(words[0]) {}, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private static LivingEntity creature(String type)
	{
		return type.equals("phantom") ? new StandInPhantom() : new Creature();
	}

	@Override
	public PluginManager getPluginManager()
	{
		return this;
	}

	@Override
	public CommandSender getConsoleSender()
	{
		return console;
	}

	/**
	 * The owner argument is ignored and only public annotated methods are found, with no priority
	 * order. Bukkit rejects a plugin that is not enabled and also registers non-public handler
	 * methods.
	 */
	@Override
	public void registerEvents(Listener listener, Plugin owner)
	{
		for (Method method : listener.getClass().getMethods())
		{
			if (method.isAnnotationPresent(EventHandler.class))
			{
				handlers.add(new Object[] { listener, method });
			}
		}
	}

	@Override
	public void callEvent(Event event)
	{
		for (Object[] handler : handlers)
		{
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event))
			{
				try
				{
					// A handler exception is rethrown and stops the loop. Bukkit instead logs it
					// and goes on to the remaining handlers.
					method.invoke(handler[0], event);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	static class Creature implements LivingEntity {
		boolean removed;

		@Override
		public void remove()
		{
			removed = true;
		}
	}

	static class StandInPhantom extends Creature implements Phantom {
		private int size;

		@Override
		public void setSize(int size)
		{
			this.size = size;
		}

		@Override
		public int getSize()
		{
			return size;
		}
	}

	class StandInPlayer extends Creature implements Player {
		private final String name;
		private final Set<String> permissions;

		StandInPlayer(String name, Set<String> permissions)
		{
			this.name = name;
			this.permissions = permissions;
		}

		@Override
		public void sendMessage(String message)
		{
			out.append("[" + name + "] " + message + "\n");
		}

		@Override
		public boolean hasPermission(String permission)
		{
			return permissions.contains(permission);
		}
	}
}
