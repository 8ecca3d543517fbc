// Stand-in for NeoForge's PlayerEvent.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.server.level.ServerPlayer;

public abstract class PlayerEvent extends net.neoforged.bus.api.Event {
	private final ServerPlayer player;
	PlayerEvent(ServerPlayer player) { this.player = player; }
	/**
	 * Returns LivingEntity here, whereas NeoForge's PlayerEvent.getEntity returns Player.
	 */
	public net.minecraft.world.entity.LivingEntity getEntity() { return player; }

	public static class PlayerLoggedInEvent extends PlayerEvent { public PlayerLoggedInEvent(ServerPlayer player) { super(player); } }
	public static class PlayerLoggedOutEvent extends PlayerEvent { public PlayerLoggedOutEvent(ServerPlayer player) { super(player); } }
	public static class PlayerRespawnEvent extends PlayerEvent { public PlayerRespawnEvent(ServerPlayer player) { super(player); } }
}
