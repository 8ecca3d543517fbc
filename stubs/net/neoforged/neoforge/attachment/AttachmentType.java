// Stand-in for NeoForge's AttachmentType and its builder.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;

public class AttachmentType<T> {
	public final Supplier<T> defaultValue;
	public Codec<T> codec;
	public boolean copyOnDeath;
	private AttachmentType(Supplier<T> defaultValue) { this.defaultValue = defaultValue; }
	public static <T> AttachmentType<T> builder(Supplier<T> defaultValue) { return new AttachmentType<>(defaultValue); }
	public AttachmentType<T> serialize(Codec<T> codec) { this.codec = codec; return this; }
	public AttachmentType<T> copyOnDeath() { copyOnDeath = true; return this; }
	/**
	 * Builder and product are one object here, so later setter calls still change the built type.
	 */
	public AttachmentType<T> build() { return this; }
}
