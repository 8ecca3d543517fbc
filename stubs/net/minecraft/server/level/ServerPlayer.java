// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class ServerPlayer extends net.minecraft.world.entity.LivingEntity {
	public final MinecraftServer server;
	private final GameProfile profile;
	/**
	 * No level is set until the player is added, while Minecraft's constructor takes the
	 * ServerLevel directly.
	 */
	public ServerPlayer(MinecraftServer server, GameProfile profile) { super("player", 20); this.server = server; this.profile = profile; uuid = profile.id(); }
	public ServerLevel serverLevel() { return level; }
	public GameProfile getGameProfile() { return profile; }
}
