// Stand-in for Minecraft's Entity, with no physics.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.attachment.AttachmentType;

public class Entity {
	public final String kind;
	public UUID uuid = UUID.randomUUID();
	public ServerLevel level;
	private double x, y, z;
	private float yRot, yHeadRot;
	/**
	 * These flags are only stored; nothing here moves, hurts or burns an entity, as the game's
	 * tick would.
	 */
	public boolean noPhysics, noGravity, invulnerable, removed;
	public int remainingFireTicks;
	private final CompoundTag persistentData = new CompoundTag();
	public final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
	public Entity(String kind) { this.kind = kind; }
	public UUID getUUID() { return uuid; }
	public boolean isAlive() { return !removed; }
	public net.minecraft.world.level.Level level() { return level; }
	public void discard() { removed = true; level.remove(this); }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public float getYRot() { return yRot; }
	public void setYRot(float yRot) { this.yRot = yRot; }
	public float getYHeadRot() { return yHeadRot; }
	public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }
	public void teleportTo(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
	public void setDeltaMovement(double x, double y, double z) {} // no motion is simulated
	public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
	public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
	public void clearFire() { remainingFireTicks = 0; }
	public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
	public CompoundTag getPersistentData() { return persistentData; }
	@SuppressWarnings("unchecked") public <T> T getData(AttachmentType<T> type) { return (T) attachments.computeIfAbsent(type, t -> type.defaultValue.get()); }
	public <T> void setData(AttachmentType<T> type, T value) { attachments.put(type, value); }
}
