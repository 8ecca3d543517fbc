package com.mivalio;

import com.mojang.serialization.Codec;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

// Регистрация Attachment-типов мода на NeoForgeRegistries.ATTACHMENT_TYPES.
// Привязка питомца хранится строкой "animal|uuid" через Codec.STRING.
public final class PetAttachments {

	// ═══════ copyOnDeath сохраняет привязку питомца игрока между жизнями ═══════

	public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
        DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "pets");

	/**
	 * The empty default means no binding, and copyOnDeath carries the "animal|uuid" string over to
	 * the respawned player.
	 */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<String>> PET =
		ATTACHMENT_TYPES.register(
			"pet",
			()  -> AttachmentType.builder(() -> "")
				.serialize(Codec.STRING)
				.copyOnDeath().build()
		);
    private PetAttachments () {}
}
