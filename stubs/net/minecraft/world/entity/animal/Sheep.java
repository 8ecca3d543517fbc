// Stand-in for Minecraft's Sheep: random wool colour.
package net.minecraft.world.entity.animal;

import net.minecraft.world.item.DyeColor;

public class Sheep extends net.minecraft.world.entity.Mob {
	/**
	 * The colour is drawn from the first three values at construction, not by Minecraft's weighted
	 * roll at spawn.
	 */
	public DyeColor color = DyeColor.values()[new java.util.Random().nextInt(3)];
	public Sheep(String kind, float maxHealth) { super(kind, maxHealth); }
	public void setColor(DyeColor color) { this.color = color; }
}
