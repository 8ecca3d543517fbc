// Stand-in for Minecraft's server: levels, players, commands, ticks.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
	public final Map<String, ServerLevel> levels = new LinkedHashMap<>();
	public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
	private final PlayerList playerList = new PlayerList();
	private int tickCount;
	public MinecraftServer() { for (String name : List.of("overworld", "the_nether", "the_end")) levels.put(name, new ServerLevel(name)); }
	public int getTickCount() { return tickCount; }
	public PlayerList getPlayerList() { return playerList; }
	public Collection<ServerLevel> getAllLevels() { return levels.values(); }
	/**
	 * Posts only Pre and ticks no level; the game ticks its levels and then posts
	 * ServerTickEvent.Post.
	 */
	public void tick() { net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this)); tickCount++; }
}
