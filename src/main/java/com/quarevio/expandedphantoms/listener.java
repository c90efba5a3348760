/*
 * Applies the settings held in Main to phantoms: each spawn is resized or removed while the master
 * switch is on, and a phantom's hit on a player gets fixed damage.
 */
package com.quarevio.expandedphantoms;

import java.util.Random;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Phantom;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class listener implements Listener {
	
	@EventHandler
	public void onCreatureSpawn(CreatureSpawnEvent creatureSpawn)
	{
		// Only spawn handling is gated by the master switch; the damage handler below ignores it.
		if (Main.expandedPhantomsEnabled) 
		{
			LivingEntity entity = creatureSpawn.getEntity();
			//If it's a phantom
			if (entity instanceof Phantom) 
			{
				//Cast it
				Phantom phantomSpawned = (Phantom) entity;
				//If it's allowed to spawn
				if (Main.phantomsCanSpawn) 
				{
					if (Main.randomSizeEnabled)
					{
						Random rand = new Random();
						// nextInt(65) gives 0 to 64 inclusive, so each phantom draws its own size
						// from that range.
						int randomSize = rand.nextInt(65);
						phantomSpawned.setSize(randomSize);
					} else {	
						//Change its size
						phantomSpawned.setSize(Main.phantomSize);
					}
				} else {
					//PHANTOM SHALL NOT SPAWN!
					phantomSpawned.remove();
				}
			}
		}
	}
	
	@EventHandler
	public void onEntityDamage(EntityDamageByEntityEvent entityDamage)
	{
		Entity victim = entityDamage.getEntity();
		Entity attacker = entityDamage.getDamager();
		
		if (victim instanceof Player)
		{
			if (attacker instanceof Phantom)
			{
				// Replaces whatever damage was computed with a flat 9, whatever the phantom's
				// size.
				if (Main.damageAdjustmentEnabled) 
				{
					//Set the damage taken
					entityDamage.setDamage(9);
				}
			}
		}
	}
}
