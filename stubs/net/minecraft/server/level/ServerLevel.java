// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.world.entity.Entity;

public class ServerLevel extends net.minecraft.world.level.Level {
	public final String name;
	private final Map<UUID, Entity> entities = new LinkedHashMap<>();
	public ServerLevel(String name) { this.name = name; }
	public Entity getEntity(UUID uuid) { return entities.get(uuid); }
	/**
	 * Here the level serves as its own entity getter, while Minecraft's getEntities returns a
	 * separate LevelEntityGetter.
	 */
	public ServerLevel getEntities() { return this; }
	public List<Entity> getAll() { return List.copyOf(entities.values()); }
	public void add(Entity entity) { if (entity.level != null) entity.level.remove(entity); entity.level = this; entities.put(entity.getUUID(), entity); }
	public void remove(Entity entity) { entities.remove(entity.getUUID()); }
}
