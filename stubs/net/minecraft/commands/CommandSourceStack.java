// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import java.util.function.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public record CommandSourceStack(MinecraftServer server, int permissionLevel, Consumer<String> output) {
	public boolean hasPermission(int level) { return permissionLevel >= level; }
	/**
	 * Ignores broadcastToAdmins, which in the game also informs operators.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { output.accept(message.get().getString()); }
	public void sendFailure(Component message) { output.accept("Failure: " + message.getString()); }
}
