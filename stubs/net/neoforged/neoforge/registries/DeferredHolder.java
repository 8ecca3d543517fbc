// Stand-in for NeoForge's DeferredHolder.
package net.neoforged.neoforge.registries;

public record DeferredHolder<R, T extends R>(java.util.Map<String, R> registry, String id) {
	@SuppressWarnings("unchecked") public T get() {
		if (!registry.containsKey(id)) throw new IllegalStateException("Registry entry not present: " + id);
		return (T) registry.get(id);
	}
}
