/*
 * Gives a player, by admin command, a half-size invulnerable mob that is held on their shoulder,
 * and keeps that pet across deaths, logouts and dimension changes. /pets spawns the mob through
 * createPet, stores it in OWNER_TO_PET and saves an "animal|uuid" string in the player's
 * attachment. A server tick handler re-attaches pets once a second for players who have a saved
 * binding but no live entry. Each tick it also teleports every pet to its owner's shoulder,
 * respawns it in the owner's dimension, or drops the entry when the mob is gone. Owner death
 * discards the pet and marks the owner in DEAD_OWNERS until respawn or login, and logout discards
 * the pet but keeps the binding.
 */
package com.mivalio;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.item.DyeColor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class PetCommands {

	/**
	 * Written as the base value of the SCALE attribute in createPet, so the mob is drawn at half
	 * size.
	 */
	private static final float PET_SCALE = 0.5f;

	// Позиция на плече: чуть за спиной, чуть вбок, на высоте над ногами игрока.
	// Смещения поворачиваются вместе с поворотом игрока.
	private static final double SHOULDER_BACK = 0.4;
	private static final double SHOULDER_SIDE = 0.6;
	private static final double SHOULDER_UP = 1.05;

	// UUID владельца → пет.
	private static final Map<UUID, PetEntry> OWNER_TO_PET  = new HashMap<>();
	/**
	 * Owners whose death has been handled; while an owner is listed, the once-per-second re-attach
	 * skips them. Respawn, login and removePetFor clear the mark.
	 */
	private static final Set<UUID> DEAD_OWNERS = new HashSet<>();

	/**
	 * Holds the lowercase command names and also checks animal names read back from tags and
	 * bindings, so a name not listed here is never spawned.
	 */
	private static final Map<String, EntityType<? extends Mob>> ANIMALS = Map.of(
		"bee",    EntityType.BEE,
		"cow",    EntityType.COW,
		"cat",    EntityType.CAT,
		"pig",    EntityType.PIG,
		"sheep",  EntityType.SHEEP,
		"chicken",EntityType.CHICKEN
	);

	@SubscribeEvent
	public static void register( RegisterCommandsEvent event) {
		// /pets <player> <animal>, for sources with LEVEL_GAMEMASTERS permission; suggestions come
		// from the ANIMALS keys, and the word is validated later in spawnPet, not by the parser.
		event.getDispatcher().register(Commands.literal("pets").requires(src -> src.hasPermission(Commands.LEVEL_GAMEMASTERS)).then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("animal", StringArgumentType.word()).suggests((ctx, builder) -> { for (String key : ANIMALS.keySet()) {builder.suggest(key);} return builder.buildFuture(); }).executes(ctx -> spawnPet(ctx.getSource(), EntityArgument.getPlayer(ctx, "player"), StringArgumentType.getString(ctx, "animal"))))));
		// /delpets <player>, under the same permission check, removes the pet and clears the saved
		// binding.
		event.getDispatcher().register(Commands.literal("delpets").requires(src -> src.hasPermission(Commands.LEVEL_GAMEMASTERS)).then(Commands.argument("player", EntityArgument.player()).executes(ctx -> removePet(ctx.getSource(), EntityArgument.getPlayer(ctx, "player")))));
	}

	// Бессмертие + смерть владельца. Спасаем нашего моба, при смерти игрока помечаем
	@SubscribeEvent
	public static void onDeath( LivingDeathEvent event) {
		LivingEntity entity = event.getEntity();
		// Any mob carrying the pets.owner tag survives: death is cancelled, health refilled and
		// fire cleared, so setInvulnerable is backed up here.
		if (entity instanceof Mob mob && isOurPet(mob)) { event.setCanceled(true); mob.setHealth(mob.getMaxHealth()); mob.clearFire(); return; }
		// Owner death removes the pet and marks DEAD_OWNERS, so the tick loop does not recreate it
		// before respawn.
		if (entity instanceof ServerPlayer player) { killPetWithOwner(player); }
    }

	@SubscribeEvent
	public static void onPlayerJoin( PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// Clears a death mark left from before logout so the tick loop can re-attach again.
			DEAD_OWNERS.remove(player.getUUID());
			attachSavedPet(player);
		}
	}

	@SubscribeEvent
	public static void onPlayerRespawn( PlayerEvent.PlayerRespawnEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// The old pet was discarded at death, and the binding survives death through
			// copyOnDeath, so attachSavedPet spawns a fresh mob here.
			DEAD_OWNERS.remove(player.getUUID());
			attachSavedPet(player);
		}
	}

	@SubscribeEvent
	public static void onPlayerLogout( PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// The binding is kept and the mob discarded, so the next login spawns a new pet from
			// the binding.
			PetEntry entry = OWNER_TO_PET.remove(player.getUUID());
			if (entry != null && entry.entity != null && entry.entity.isAlive()) { entry.entity.discard(); }
		}
	}

	@SubscribeEvent
	public static void onServerTick( ServerTickEvent.Pre event) {
		MinecraftServer server = event.getServer();
		long tick = server.getTickCount();

		// Раз в секунду привязываем питомцев игрокам, у которых есть сохранённая привязка.
		if (tick % 20 == 0 && !server.getPlayerList().getPlayers().isEmpty()) {
			for (ServerPlayer ply : server.getPlayerList().getPlayers()) {
				if (!OWNER_TO_PET.containsKey(ply.getUUID()) && !DEAD_OWNERS.contains(ply.getUUID())
					&& hasBinding(ply)) {
					attachSavedPet(ply);
				}
			}
		}

		if (OWNER_TO_PET.isEmpty()) return;
		// An explicit iterator lets iterator.remove drop stale entries while looping without a
		// ConcurrentModificationException.
		Iterator<Map.Entry<UUID, PetEntry>> iterator = OWNER_TO_PET.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry<UUID, PetEntry> mapEntry = iterator.next();
			UUID ownerUuid = mapEntry.getKey();
			PetEntry entry = mapEntry.getValue();

			ServerPlayer owner = server.getPlayerList().getPlayer(ownerUuid);
			Mob pet = entry.entity;

			// Владельца нет в списке игроков — пропускаем, не удаляем
			if (owner == null) continue;

			// Моб удалён/убит (не смерть игрока — её ловит onDeath).
			if (pet == null || !pet.isAlive()
				|| (pet.level() instanceof ServerLevel lvl && lvl.getEntity(pet.getUUID()) != pet)) {
				// Clearing the binding stops the once-per-second pass from recreating a pet that
				// was killed or removed by other means.
				iterator.remove();
				clearBinding(owner);
				continue;
			}

			// Хозяин в другом измерении — переносим.
			if (pet.level() != owner.level()) { replacePet(owner, entry); continue; }

			// Иначе — позиционируем на плече.
			positionPetOnShoulder(pet, owner);
		}
	}

	// Позиционирует пета НА ПЛЕЧЕ игрока: за спиной, чуть вбок.
	// Моб смотрит в ту же сторону, что и игрок. Вызывается каждый тик — выглядит как носимый.
	private static void positionPetOnShoulder( Mob pet, ServerPlayer owner) {
		// Without physics and gravity the mob neither falls nor collides with the owner between
		// the per-tick teleports; stopping navigation keeps its AI from walking off.
		pet.noPhysics = true;
		pet.setNoGravity(true);
		pet.getNavigation().stop();

		float yaw = owner.getYRot() * Mth.DEG_TO_RAD;
		double sinYaw = Math.sin(yaw);
		double cosYaw = Math.cos(yaw);

		// "назад" = (sin, -cos) для Minecraft yaw (0 = +Z, 90 = -X). "вбок" = перпендикулярно.
		double backX = sinYaw;
		double backZ = -cosYaw;
		double sideX = -cosYaw;
		double sideZ = -sinYaw;

		// Example at yaw 0: sin 0, cos 1, so back is (0, -1) and side is (-1, 0); the target is x
		// - 0.6, y + 1.05, z - 0.4, which is behind the owner and toward -X.
		double targetX = owner.getX() + backX * SHOULDER_BACK + sideX * SHOULDER_SIDE;
		double targetY = owner.getY() + SHOULDER_UP;
		double targetZ = owner.getZ() + backZ * SHOULDER_BACK + sideZ * SHOULDER_SIDE;

		pet.teleportTo(targetX, targetY, targetZ);
		// Clears velocity so no momentum drifts the mob off the target before the next teleport.
		pet.setDeltaMovement(0, 0, 0);
		pet.setYHeadRot(owner.getYHeadRot());
		pet.yBodyRot = owner.yBodyRot;
		pet.setYRot(owner.getYRot());
	}

	/**
	 * Checks in order: an existing entry, then a tagged mob already in the world, then spawning
	 * from the binding. An unknown animal or a failed spawn clears the binding so the retry stops.
	 */
	private static void attachSavedPet( ServerPlayer ply) {
		UUID ownerUuid = ply.getUUID();
		if (OWNER_TO_PET.containsKey(ownerUuid)) return;

		// Сперва ищем уже существующего пета по меткам среди сущностей мира.
		if (findAndBindMarkedPet(ply)) return;

		String animal = getAnimal(ply);
		if (animal == null) return;

		EntityType<? extends Mob> type = ANIMALS.get(animal);
		if (type == null) { clearBinding(ply); return; }

		PetEntry entry = new PetEntry(type, animal);
		Mob mob = createPet(ply, entry);
		if (mob == null) { clearBinding(ply); return; }

		// The binding is rewritten with the new mob's UUID.
		saveBinding(ply, animal, mob.getUUID());
		OWNER_TO_PET.put(ownerUuid, entry);
	}

	// Ищем во всех измерениях живого моба с меткой pets.owner этого игрока.
	private static boolean findAndBindMarkedPet( ServerPlayer ply) {
		String ownerStr = ply.getUUID().toString();
		for (ServerLevel lvl : ply.server.getAllLevels()) {
			for (Entity ent : lvl.getEntities().getAll()) {
				if (!(ent instanceof Mob mob) || !mob.isAlive()) continue;
				CompoundTag nbt = mob.getPersistentData();
				if (!ownerStr.equals(nbt.getString("pets.owner"))) continue;
				String animal = nbt.getString("pets.animal");
				EntityType<? extends Mob> type = ANIMALS.get(animal);
				if (type == null) continue;
				PetEntry entry = new PetEntry(type, animal);
				entry.setEntity(mob);
				OWNER_TO_PET.put(ply.getUUID(), entry);
				return true;
			}
		}
		return false;
	}

	private static int spawnPet( CommandSourceStack source, ServerPlayer owner, String animalName) {
		// Lowercasing lets "Cow" match "cow"; the name is lowercased again for storage.
		EntityType<? extends Mob> type = ANIMALS.get(animalName.toLowerCase());
		if (type == null) {
			source.sendFailure(Component.literal("Неизвестное животное: " + animalName + ". Допустимые: bee, cow, cat, pig, sheep, chicken."));
			return 0;
		}

		// Removing first keeps at most one pet per owner and discards the old mob before the new
		// one spawns.
		removePetFor(owner);

		PetEntry entry = new PetEntry(type, animalName.toLowerCase());
		Mob mob = createPet(owner, entry);
		if (mob == null) { source.sendFailure(Component.literal("Не удалось заспавнить питомца.")); return 0; }

		OWNER_TO_PET.put(owner.getUUID(), entry);
		saveBinding(owner, animalName.toLowerCase(), mob.getUUID());

		source.sendSuccess(() -> Component.literal("Питомец (" + animalName.toLowerCase() + ") выдан игроку " + owner.getGameProfile().getName() + "."), true);
		return 1;
	}

	private static int removePet( CommandSourceStack source, ServerPlayer owner) {
		// removePetFor clears the binding even when there was no entry, so a failure message can
		// still leave an orphaned binding cleared.
		if (!removePetFor(owner)) {
			source.sendFailure(Component.literal("У игрока " + owner.getGameProfile().getName() + " нет питомца."));
			return 0;
		}
		source.sendSuccess(() -> Component.literal("Питомец удалён у игрока " + owner.getGameProfile().getName() + "."), true);
		return 1;
	}

	/**
	 * Returns true only when the map held an entry; the death mark and the binding are cleared
	 * either way.
	 */
	private static boolean removePetFor( ServerPlayer owner) {
		DEAD_OWNERS.remove(owner.getUUID());
		clearBinding(owner);
		PetEntry entry = OWNER_TO_PET.remove(owner.getUUID());
		if (entry == null) return false;
		Mob mob = entry.entity;
		if (mob != null && mob.isAlive()) mob.discard();
		return true;
	}

	private static void replacePet( ServerPlayer owner, PetEntry entry) {
		Mob old = entry.entity;
		if (old != null && old.isAlive()) old.discard();
		Mob respawned = createPet(owner, entry);
		if (respawned != null) saveBinding(owner, entry.animal, respawned.getUUID());
	}

	// Создаёт пета через EntityType.spawn() — возвращает typed Mob, без cast'ов.
	// Tag'ится pets.owner / pets.animal чтобы ловить fallback-находку.
	private static Mob createPet( ServerPlayer owner, PetEntry entry) {
		ServerLevel level = owner.serverLevel();
		// The spawn is one block above the owner's feet; the first shoulder teleport moves it on
		// the next tick.
		BlockPos pos = owner.blockPosition().above(1);
		// spawn returns null when the mob cannot be created, which callers treat as a failed
		// spawn.
		Mob mob = entry.type.spawn(level, pos, MobSpawnType.COMMAND);
		if (mob == null) return null;

		// A mob type may lack the SCALE attribute, hence the null check.
		AttributeInstance attr = mob.getAttribute(Attributes.SCALE);
		if (attr != null) attr.setBaseValue(PET_SCALE);

		// Keeps the mob from despawning when far from players.
		mob.setPersistenceRequired();
		mob.setInvulnerable(true);
		mob.noPhysics = true;

		if (mob instanceof Sheep sheep) sheep.setColor(DyeColor.WHITE);

		// These tags let findAndBindMarkedPet recover the mob after a logout or restart, and let
		// isOurPet spot it on death.
		CompoundTag nbt = mob.getPersistentData();
		nbt.putString("pets.owner", owner.getUUID().toString());
		nbt.putString("pets.animal", entry.animal);

		entry.setEntity(mob);
		return mob;
	}

	private static boolean isOurPet( Mob mob) { return mob.getPersistentData().contains("pets.owner"); }

	private static void killPetWithOwner( ServerPlayer owner) {
		UUID ownerUuid = owner.getUUID();
		// Marking before discarding stops the tick loop from re-spawning the pet while the owner
		// is dead.
		DEAD_OWNERS.add(ownerUuid);
		PetEntry entry = OWNER_TO_PET.remove(ownerUuid);
		if (entry != null && entry.entity != null && entry.entity.isAlive()) entry.entity.discard();
	}

	// ── NBT-привязка ─────────────────────────────────────────
	private static void saveBinding( ServerPlayer player, String animal, UUID petUuid) {
		// Example: a cow pet is stored as "cow|" followed by the mob UUID.
		player.setData(PetAttachments.PET.get(), animal + "|" + petUuid);
	}

	private static void clearBinding( ServerPlayer player) { player.setData(PetAttachments.PET.get(), ""); }

	private static boolean hasBinding( ServerPlayer player) { return !player.getData(PetAttachments.PET.get()).isEmpty(); }

	/**
	 * Returns the text before the first '|', or null if the binding is empty or has no separator.
	 */
	private static String getAnimal( ServerPlayer player) {
		String data = player.getData(PetAttachments.PET.get());
		if (data.isEmpty()) return null;
		int sep = data.indexOf('|');
		if (sep < 0) return null;
		return data.substring(0, sep);
	}

	/**
	 * Parses the text after the first '|' as a UUID, returning null on an empty, separator-less or
	 * malformed binding.
	 */
	private static UUID getPetUuid( ServerPlayer player) {
		String data = player.getData(PetAttachments.PET.get());
		if (data.isEmpty()) return null;
		int sep = data.indexOf('|');
		if (sep < 0) return null;
		try { return UUID.fromString(data.substring(sep + 1)); }
		catch (IllegalArgumentException e) { return null; }
	}

	// Хранит тип питомца и ссылку на его сущность.
	// Ссылка не сериализуется — после перезагрузки пет находится по меткам или создаётся заново.
	private static final class PetEntry {
		/**
		 * Kept so replacePet can spawn the same type again without looking it up.
		 */
		private final EntityType<? extends Mob> type;
		private final String animal;
		/**
		 * Changed by createPet whenever the mob is replaced, so the map entry always points at the
		 * latest spawn.
		 */
		private Mob entity;
		private PetEntry( EntityType<? extends Mob> type, String animal) { this.type = type; this.animal = animal; }
		private void setEntity( Mob entity) { this.entity = entity; }
	}

}
