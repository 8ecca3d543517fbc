/*
 * Runs once at load: attachment types go on the given mod bus, and the command and player
 * listeners of PetCommands go on the global game bus.
 */
package com.mivalio;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod's main class: registers the pet attachment, and the commands and handlers. */
@Mod("pets")
public class Pets {

	public static final Logger LOGGER = LoggerFactory.getLogger(Pets.class);

	public Pets(IEventBus modEventBus, ModContainer modContainer) {
		PetAttachments.ATTACHMENT_TYPES.register(modEventBus);
		// Registering the class, not an instance, subscribes only its static listener methods.
		NeoForge.EVENT_BUS.register(PetCommands.class);
	}
}
