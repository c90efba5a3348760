/*
 * Tests the Expanded Phantoms plug-in by driving a StandInServer with console lines and comparing
 * the text each line prints. Each test starts a fresh server that loads the plug-in through the
 * test class loader, so plugin.yml must be on the test classpath. Each test then issues commands
 * as a player and checks the results of spawn and hit events.
 */
package com.quarevio.expandedphantoms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class MainTest {
	private static final String USAGE = "[op] " + ChatColor.RED + "Format: /exphantoms enable OR /exphantoms disable OR /exphantoms status OR /exphantoms size [size / \"random\"] OR /exphantoms normalizeddamage [true / false / \"status\"]\n";
	private StandInServer server;

	@BeforeEach
	void load() throws Exception
	{
		server = new StandInServer();
		server.load(getClass().getClassLoader());
		// The op holds every permission node the tests use, while guest joins with none, so guest
		// is always refused.
		server.run("join op Expanded_Phantoms.enabledisable Expanded_Phantoms.status Expanded_Phantoms.changesize Expanded_Phantoms.size Expanded_Phantoms.canspawn Expanded_Phantoms.staticdamage Expanded_Phantoms.staticdamagestatus");
		server.run("join guest");
	}

	@Test
	void enablesAndAfterStopLeavesSpawnsAlone()
	{
		server.run("as op exphantoms size 5");
		assertEquals("phantom size 5\n", server.run("spawn phantom"));
		server.run("stop");
		assertEquals("phantom size 0\n", server.run("spawn phantom"));
	}

	@Test
	void enableDisableAndStatus()
	{
		server.run("as op exphantoms size 5");
		assertEquals("[op] Expanded Phantoms is now disabled.\n", server.run("as op exphantoms disable"));
		assertEquals("[op] Expanded Phantoms status: Disabled.\n", server.run("as op exphantoms status"));
		// While disabled, the spawn keeps the default size 0 even though size 5 is still
		// configured; re-enabling restores 5.
		assertEquals("phantom size 0\n", server.run("spawn phantom"));
		assertEquals("[op] Expanded Phantoms is now enabled.\n", server.run("as op exphantoms enable"));
		assertEquals("[op] Expanded Phantoms status: Enabled.\n", server.run("as op exphantoms status"));
		assertEquals("phantom size 5\n", server.run("spawn phantom"));
	}

	@Test
	void sizeFixedRandomAndReport()
	{
		assertEquals("[op] Phantom size set to random\n", server.run("as op exphantoms size random"));
		assertEquals("[op] Phantom size: Random\n", server.run("as op exphantoms size"));
		Set<Integer> sizes = new HashSet<>();
		// 200 random spawns must all stay within 0 to 64 and must not all give the same value.
		for (int i = 0; i < 200; i++)
		{
			// Strips the "phantom size " prefix; a "phantom removed" reply here would throw
			// NumberFormatException.
			int size = Integer.parseInt(server.run("spawn phantom").trim().substring("phantom size ".length()));
			assertTrue(size >= 0 && size <= 64, "size " + size);
			sizes.add(size);
		}
		assertTrue(sizes.size() > 1);
		assertEquals("[op] Phantom size set to 7\n", server.run("as op exphantoms size 7"));
		assertEquals("[op] Phantom size: 7\n", server.run("as op exphantoms size"));
		assertEquals("phantom size 7\n", server.run("spawn phantom"));
	}

	@Test
	void canspawn()
	{
		assertEquals("[op] Phantoms can now not spawn.\n", server.run("as op exphantoms canspawn false"));
		assertEquals("[op] Phantoms can spawn: false\n", server.run("as op exphantoms canspawn"));
		// "phantom removed" means the plug-in called remove() on the spawned phantom; the zombie
		// spawn shows that other creatures are left alone.
		assertEquals("phantom removed\n", server.run("spawn phantom"));
		assertEquals("zombie spawned\n", server.run("spawn zombie"));
		assertEquals("[op] Phantoms can now spawn.\n", server.run("as op exphantoms canspawn true"));
		assertEquals("phantom size 0\n", server.run("spawn phantom"));
	}

	@Test
	void phantomHitOnPlayerBecomesNine()
	{
		// With no third word, the damager is a phantom, and 2 damage is expected to become 9.0
		// (Double prints one decimal). With a zombie damager the 2.0 passes through unchanged.
		assertEquals("guest took 9.0 damage\n", server.run("hit guest 2"));
		assertEquals("guest took 2.0 damage\n", server.run("hit guest 2 zombie"));
	}

	@Test
	void staticdamageSwitchesNormalizedDamage()
	{
		server.run("as op exphantoms staticdamage false");
		assertEquals("[op] Normalized Damage status: Disabled.\n", server.run("as op exphantoms staticdamage status"));
		assertEquals("guest took 2.0 damage\n", server.run("hit guest 2"));
		server.run("as op exphantoms staticdamage true");
		// "normalizeddamage" and "staticdamage" are both accepted here for the status query.
		assertEquals("[op] Normalized Damage status: Enabled.\n", server.run("as op exphantoms normalizeddamage status"));
		assertEquals("guest took 9.0 damage\n", server.run("hit guest 2"));
		server.run("join viewer Expanded_Phantoms.staticdamagestatus");
		// viewer holds only the status permission, so changing the setting is refused.
		assertEquals("[viewer] " + ChatColor.RED + "You do not have access to this command\n", server.run("as viewer exphantoms staticdamage true"));
	}

	@Test
	void wrongInputShowsUsageOrRefuses()
	{
		assertEquals(USAGE, server.run("as op exphantoms"));
		// Extra arguments, an unknown subcommand and a negative size all fall back to the usage
		// text.
		assertEquals(USAGE, server.run("as op exphantoms size 1 2"));
		assertEquals(USAGE, server.run("as op exphantoms grow"));
		assertEquals(USAGE, server.run("as op exphantoms size -3"));
		assertEquals("[guest] " + ChatColor.RED + "You do not have access to this command\n", server.run("as guest exphantoms size 3"));
		assertEquals("[guest] " + ChatColor.RED + "You do not have access to this command\n", server.run("as guest exphantoms status"));
	}

	@Test
	void consoleGetsError()
	{
		assertEquals("[console] " + ChatColor.RED + "Error: Not sending Expanded Phantoms commands from a player is not currently supported.\n", server.run("exphantoms status"));
	}
}
