// Stand-in for the Bukkit API: only what the plug-in and the stand-in server use.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageByEntityEvent extends Event {
	private final Entity damager;
	private final Entity damagee;
	private double damage;

	public EntityDamageByEntityEvent(Entity damager, Entity damagee, double damage)
	{
		this.damager = damager;
		this.damagee = damagee;
		this.damage = damage;
	}

	public Entity getEntity()
	{
		return damagee;
	}

	public Entity getDamager()
	{
		return damager;
	}

	public void setDamage(double damage)
	{
		this.damage = damage;
	}

	public double getDamage()
	{
		return damage;
	}
}
