// Stand-in for FML's ModContainer.
package net.neoforged.fml;

import java.util.*;

public class ModContainer {
	public final String modId;
	private final Map<Class<?>, Object> extensions = new HashMap<>();
	public ModContainer(String modId) { this.modId = modId; }
	public <T> void registerExtensionPoint(Class<T> point, T extension) { extensions.put(point, extension); }
	/**
	 * NeoForge returns an Optional; this gives null.
	 */
	public <T> T getCustomExtension(Class<T> point) { return point.cast(extensions.get(point)); }
}
