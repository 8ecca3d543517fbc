// Stand-in for NeoForge's ServerTickEvent.
package net.neoforged.neoforge.event.tick;

import net.minecraft.server.MinecraftServer;

/**
 * Not itself an Event here, unlike NeoForge; only Pre is.
 */
public class ServerTickEvent {
	public static class Pre extends net.neoforged.bus.api.Event {
		private final MinecraftServer server;
		public Pre(MinecraftServer server) { this.server = server; }
		public MinecraftServer getServer() { return server; }
	}
}
