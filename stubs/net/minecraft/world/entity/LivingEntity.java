// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.*;

public class LivingEntity extends Entity {
	public float yBodyRot;
	private float health;
	private final float maxHealth;
	private final AttributeInstance scale = new AttributeInstance();
	public LivingEntity(String kind, float maxHealth) { super(kind); health = this.maxHealth = maxHealth; }
	@Override public boolean isAlive() { return super.isAlive() && health > 0; }
	public float getHealth() { return health; }
	public void setHealth(float health) { this.health = Math.max(0, Math.min(health, maxHealth)); }
	public float getMaxHealth() { return maxHealth; }
	/**
	 * Only scale exists here; the game gives every registered attribute an instance.
	 */
	public AttributeInstance getAttribute(String attribute) { return Attributes.SCALE.equals(attribute) ? scale : null; }
}
