// Stand-in for Minecraft's Mob.
package net.minecraft.world.entity;

public class Mob extends LivingEntity {
	public boolean persistenceRequired, navigating = true;
	public Mob(String kind, float maxHealth) { super(kind, maxHealth); }
	/**
	 * This gives a fresh navigation object on each call, while Minecraft keeps one instance per
	 * mob.
	 */
	public PathNavigation getNavigation() { return new PathNavigation(); }
	public void setPersistenceRequired() { persistenceRequired = true; }

	public class PathNavigation { public void stop() { navigating = false; } }
}
