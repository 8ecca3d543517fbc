// Stand-in for Minecraft's AttributeInstance: a base value alone.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
	private double baseValue = 1;
	public void setBaseValue(double baseValue) { this.baseValue = baseValue; }
	/**
	 * Ignores modifiers, which the game applies to the base value.
	 */
	public double getValue() { return baseValue; }
}
