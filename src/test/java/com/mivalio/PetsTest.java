/*
 * Tests the mod end to end by feeding console lines to Main.exec and then checking the printed
 * replies, the pets found by their pets.owner tag and the player's PET binding. All tests share
 * one loaded server and world, so each test uses its own player name and finds pets by the owner's
 * UUID, never by counting entities.
 */
package com.mivalio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.animal.Sheep;
import org.junit.jupiter.api.Test;

class PetsTest {

	/**
	 * Holds what was printed to stderr during loading, for the client setup check.
	 */
	private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

	static {
		PrintStream err = System.err;
		System.setErr(new PrintStream(LOG, true));
		Main.load("Dev"); // once a JVM, as the event buses are static; each test has players of its own
		System.setErr(err);
	}

	/**
	 * Empty replies are dropped, so only the lines that print something show up in the result.
	 */
	private static String run(String... lines) { return String.join("\n", Arrays.stream(lines).map(Main::exec).filter(s -> !s.isEmpty()).toList()); }

	private static ServerPlayer player(String name) { return Main.SERVER.getPlayerList().getPlayerByName(name); }

	private static String binding(String name) { return player(name).getData(PetAttachments.PET.get()); }

	/**
	 * Scans every level; untagged entities give "" for pets.owner and so never match.
	 */
	private static List<Entity> pets(UUID owner) {
		return Main.SERVER.getAllLevels().stream().flatMap(l -> l.getAll().stream()).filter(e -> e.getPersistentData().getString("pets.owner").equals(owner + "")).toList();
	}

	/**
	 * Asserts there is exactly one, so a stale extra pet fails here.
	 */
	private static Mob pet(String owner) {
		List<Entity> pets = pets(player(owner).getUUID());
		assertEquals(1, pets.size());
		return (Mob) pets.get(0);
	}

	private static void assertAt(Entity e, double x, double y, double z) { assertArrayEquals(new double[] {x, y, z}, new double[] {e.getX(), e.getY(), e.getZ()}, 1e-6); }

	@Test
	void petsGivesAHalfSizeInvulnerablePetAndBindsIt() {
		assertEquals("Питомец (cow) выдан игроку Alice.", run("join Alice", "pets Alice Cow", "tick"));
		Mob cow = pet("Alice");
		// Joined at 0 64 0 with yaw 0, the pet sits 0.6 toward -x, 0.4 toward -z and 1.05 up.
		assertAt(cow, -0.6, 65.05, -0.4);
		assertEquals(0.5, cow.getAttribute("generic.scale").getValue());
		assertTrue(cow.invulnerable && cow.persistenceRequired && cow.noPhysics && cow.noGravity && !cow.navigating);
		assertEquals("cow", cow.getPersistentData().getString("pets.animal"));
		assertEquals("cow|" + cow.getUUID(), binding("Alice"));
		// The trailing space asks what may follow the player name; only the set of six names is
		// checked.
		assertEquals(Set.of("bee", "cow", "cat", "pig", "sheep", "chicken"), Set.of(run("suggest pets Alice ").split(" ")));
		run("pets Alice pig");
		// Because pet() requires one match, this also shows the cow was removed when the pig
		// replaced it.
		assertEquals("pig|" + pet("Alice").getUUID(), binding("Alice"));
	}

	@Test
	void unknownAnimalsAndNonOperatorsGetNoPet() {
		assertEquals("Failure: Неизвестное животное: dog. Допустимые: bee, cow, cat, pig, sheep, chicken.", run("join Eve", "pets Eve dog"));
		// The @ prefix runs the line at permission 0, where pets is not offered and so is unknown.
		assertEquals("Failure: Unknown command at 'pets'", run("@Eve pets Eve cow"));
	}

	@Test
	void delpetsRemovesThePetAndTheBinding() {
		run("join Hal", "pets Hal bee");
		assertEquals("Питомец удалён у игрока Hal.", run("delpets Hal"));
		assertTrue(pets(player("Hal").getUUID()).isEmpty());
		assertEquals("", binding("Hal"));
		assertEquals("Failure: У игрока Hal нет питомца.", run("delpets Hal"));
	}

	@Test
	void thePetTurnsWithItsOwnersShoulder() {
		run("join Ida", "pets Ida sheep", "tp Ida 10 64 10 90", "tick");
		Sheep sheep = (Sheep) pet("Ida");
		// From 10 64 10 at yaw 90, the yaw-0 offset of -0.6 x and -0.4 z turns into +0.4 x and
		// -0.6 z.
		assertAt(sheep, 10.4, 65.05, 9.4);
		assertEquals(List.of(90f, 90f, 90f), List.of(sheep.getYRot(), sheep.getYHeadRot(), sheep.yBodyRot));
		// Sheep get a random colour on spawn, so WHITE only holds if the colour was set.
		assertEquals("WHITE", sheep.color.name());
	}

	@Test
	void thePetCannotDie() {
		run("join Jo", "pets Jo chicken");
		Mob chicken = pet("Jo");
		// Setting the chicken alight first lets the last check show the fire was put out.
		chicken.remainingFireTicks = 100;
		run("kill " + chicken.getUUID());
		assertSame(chicken, pet("Jo"));
		assertTrue(chicken.isAlive() && chicken.getHealth() == chicken.getMaxHealth() && chicken.remainingFireTicks == 0);
	}

	@Test
	void aDeadOwnerHasNoPetUntilRespawn() {
		run("join Kim", "pets Kim cat", "kill Kim", "tick 40");
		assertTrue(pets(player("Kim").getUUID()).isEmpty());
		run("respawn Kim");
		assertEquals("cat|" + pet("Kim").getUUID(), binding("Kim"));
	}

	@Test
	void logoutRemovesThePetAndLoginBringsItBack() {
		run("join Lu", "pets Lu pig");
		UUID owner = player("Lu").getUUID();
		// The UUID is read first because player() finds no one after leaving.
		run("leave Lu");
		assertTrue(pets(owner).isEmpty());
		run("join Lu");
		assertEquals("pig|" + pet("Lu").getUUID(), binding("Lu"));
	}

	@Test
	void loginFindsATaggedPetLeftInTheWorld() {
		run("join Max");
		String owner = player("Max").getUUID().toString();
		run("leave Max");
		// Spawned and tagged while Max is offline, so only the login can claim it.
		Mob cow = EntityType.COW.spawn(Main.SERVER.levels.get("overworld"), new BlockPos(5, 64, 5), MobSpawnType.COMMAND);
		cow.getPersistentData().putString("pets.owner", owner);
		cow.getPersistentData().putString("pets.animal", "cow");
		run("join Max", "tick");
		assertSame(cow, pet("Max"));
		assertAt(cow, -0.6, 65.05, -0.4);
	}

	@Test
	void aSavedBindingIsReattachedOnceASecond() {
		run("join Ned");
		player("Ned").setData(PetAttachments.PET.get(), "pig|" + UUID.randomUUID());
		// Twenty ticks make one second of game time.
		run("tick 20");
		assertEquals("pig|" + pet("Ned").getUUID(), binding("Ned"));
	}

	@Test
	void aPetGoneByOtherMeansLosesItsBinding() {
		run("join Oz", "pets Oz cow");
		// discard removes the pet with no death event.
		run("discard " + pet("Oz").getUUID(), "tick 40");
		assertEquals("", binding("Oz"));
		assertTrue(pets(player("Oz").getUUID()).isEmpty());
	}

	@Test
	void thePetFollowsItsOwnerToAnotherDimension() {
		run("join Pia", "pets Pia bee", "tp Pia 0 64 0 0 the_nether", "tick");
		Mob bee = pet("Pia");
		assertSame(player("Pia").level(), bee.level());
		assertEquals("bee|" + bee.getUUID(), binding("Pia"));
	}

	@Test
	void theClientLogsItsSetupAndOpensTheConfigScreen() {
		assertTrue(LOG.toString().matches("(?s).*HELLO FROM CLIENT SETUP\n.*MINECRAFT NAME >> Dev\n"), LOG.toString());
		assertEquals("pets Configuration", run("config"));
	}
}
