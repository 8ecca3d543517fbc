// Stand-in for Minecraft's EntityType: the six animals.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Sheep;

public record EntityType<T extends Mob>(String name, float maxHealth) {
	public static final EntityType<Mob> BEE = new EntityType<>("bee", 10), COW = new EntityType<>("cow", 10),
		CAT = new EntityType<>("cat", 10), PIG = new EntityType<>("pig", 10), CHICKEN = new EntityType<>("chicken", 4);
	public static final EntityType<Sheep> SHEEP = new EntityType<>("sheep", 8);
	@SuppressWarnings("unchecked") public T spawn(ServerLevel level, BlockPos pos, MobSpawnType reason) {
		// This always builds and adds the mob, while Minecraft's spawn can return null when
		// creation fails.
		T mob = (T) (name.equals("sheep") ? new Sheep(name, maxHealth) : new Mob(name, maxHealth));
		mob.teleportTo(pos.x() + 0.5, pos.y(), pos.z() + 0.5);
		level.add(mob);
		return mob;
	}
}
