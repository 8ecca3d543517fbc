// Stand-in for the game and its loader: the console of the README.
package net.minecraft.server;

import com.mivalio.*;
import com.mojang.authlib.GameProfile;
import java.io.*;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.client.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent.*;

public class Main {
	public static final MinecraftServer SERVER = new MinecraftServer();
	private static final IEventBus BUS = net.neoforged.neoforge.common.NeoForge.EVENT_BUS;
	private static final ModContainer MOD = new ModContainer("pets");
	private static final List<ServerPlayer> PLAYERS = SERVER.getPlayerList().getPlayers();
	private static final Map<UUID, Map<AttachmentType<?>, Object>> SAVED = new HashMap<>();
	private static boolean loaded;

	public static void main(String[] args) throws IOException {
		load(args.length > 1 ? args[1] : null);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) System.out.print(exec(line).replaceAll("(.)$", "$1\n"));
	}

	public static synchronized void load(String username) {
		if (loaded) return;
		loaded = true;
		IEventBus modBus = BusBuilder.builder().build();
		new Pets(modBus, MOD);
		if (username != null) {
			Minecraft.instance = new Minecraft(new Minecraft.User(username));
			new PetsClient(MOD);
			modBus.register(PetsClient.class);
			modBus.post(new FMLClientSetupEvent());
		}
		BUS.post(new RegisterCommandsEvent(SERVER.dispatcher));
	}

	public static String exec(String line) {
		StringJoiner out = new StringJoiner("\n");
		String[] w = line.trim().split(" +");
		String rest = line.substring(line.indexOf(' ') + 1);
		try {
			switch (w[0]) {
				case "join" -> {
					UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + w[1]).getBytes());
					if (SERVER.getPlayerList().getPlayer(uuid) == null) BUS.post(new PlayerLoggedInEvent(spawn(new GameProfile(uuid, w[1]), SAVED.getOrDefault(uuid, Map.of()))));
				}
				case "leave" -> {
					ServerPlayer p = player(w[1]);
					BUS.post(new PlayerLoggedOutEvent(p));
					SAVED.put(p.getUUID(), remove(p, type -> type.codec != null));
				}
				case "kill" -> {
					LivingEntity victim = (LivingEntity) find(w[1]);
					victim.setHealth(0);
					// Unless a handler cancels the death, a mob is removed at once here, while the
					// game leaves a dead mob in the world for about twenty ticks of death
					// animation.
					if (!BUS.post(new LivingDeathEvent(victim)).isCanceled() && victim instanceof Mob) victim.discard();
				}
				case "respawn" -> { // a new player object, as in the game
					ServerPlayer dead = player(w[1]);
					if (!dead.isAlive()) BUS.post(new PlayerRespawnEvent(spawn(dead.getGameProfile(), remove(dead, type -> type.copyOnDeath))));
				}
				case "discard" -> find(w[1]).discard();
				case "tp" -> {
					ServerPlayer p = player(w[1]);
					if (w.length > 6) SERVER.levels.get(w[6]).add(p);
					p.teleportTo(Double.valueOf(w[2]), Double.valueOf(w[3]), Double.valueOf(w[4]));
					p.setYRot(Float.valueOf(w[5]));
					p.setYHeadRot(p.yBodyRot = p.getYRot());
				}
				case "tick" -> { for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) SERVER.tick(); }
				case "entities" -> { for (ServerLevel level : SERVER.getAllLevels()) for (Entity e : level.getEntities().getAll()) out.add(describe(level, (LivingEntity) e)); }
				case "suggest" -> out.add(String.join(" ", SERVER.dispatcher.suggest(rest, new CommandSourceStack(SERVER, 4, out::add))));
				case "config" -> out.add(MOD.getCustomExtension(IConfigScreenFactory.class).createScreen(MOD, null).getTitle().getString());
				default -> {
					boolean chat = w[0].startsWith("@");
					if (chat) player(w[0].substring(1));
					// A player line always runs at permission 0, whatever that player's op level,
					// where the game uses the player's own level.
					SERVER.dispatcher.execute(chat ? rest : line, new CommandSourceStack(SERVER, chat ? 0 : 4, out::add));
				}
			}
		} catch (Exception e) {
			out.add("Failure: " + e.getMessage());
		}
		return out.toString();
	}

	/**
	 * Joining and respawning players alike appear at 0 64 0 in the overworld, where the game uses
	 * the world spawn or a returning player's saved position.
	 */
	private static ServerPlayer spawn(GameProfile profile, Map<AttachmentType<?>, Object> data) {
		ServerPlayer player = new ServerPlayer(SERVER, profile);
		player.attachments.putAll(data);
		player.teleportTo(0, 64, 0);
		SERVER.levels.get("overworld").add(player);
		PLAYERS.add(player);
		return player;
	}

	private static Map<AttachmentType<?>, Object> remove(ServerPlayer player, Predicate<AttachmentType<?>> kept) { // returns what is kept
		PLAYERS.remove(player);
		player.discard();
		player.attachments.keySet().removeIf(kept.negate());
		return player.attachments;
	}

	private static ServerPlayer player(String name) { return (ServerPlayer) find(name); }

	private static Entity find(String nameOrUuid) {
		for (ServerLevel level : SERVER.getAllLevels())
			for (Entity e : level.getEntities().getAll())
				if (e.getUUID().toString().equals(nameOrUuid) || e instanceof ServerPlayer p && p.getGameProfile().getName().equals(nameOrUuid)) return e;
		throw new IllegalArgumentException("no entity " + nameOrUuid);
	}

	private static String describe(ServerLevel level, LivingEntity e) {
		String s = String.format(Locale.ROOT, "%s %s %s at %.2f %.2f %.2f yaw %.0f health %.0f/%.0f scale %.2f tags %s", level.name, e.kind, e.getUUID(),
			e.getX(), e.getY(), e.getZ(), e.getYRot(), e.getHealth(), e.getMaxHealth(), e.getAttribute("generic.scale").getValue(), e.getPersistentData());
		if (e.noPhysics) s += " noPhysics";
		if (e.noGravity) s += " noGravity";
		if (e.invulnerable) s += " invulnerable";
		if (e instanceof Mob m && m.persistenceRequired) s += " persistent";
		if (e instanceof net.minecraft.world.entity.animal.Sheep sheep) s += " " + sheep.color;
		if (e instanceof ServerPlayer) s += " pets:pet " + e.getData(PetAttachments.PET.get());
		return s;
	}
}
