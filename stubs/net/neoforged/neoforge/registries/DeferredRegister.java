// Stand-in for NeoForge's DeferredRegister: entries made once it is on the mod bus.
package net.neoforged.neoforge.registries;

import java.util.*;
import java.util.function.Supplier;

public record DeferredRegister<T>(Map<String, T> registry, String namespace, Map<String, Supplier<? extends T>> entries) {
	public static <T> DeferredRegister<T> create(Map<String, T> registry, String namespace) { return new DeferredRegister<>(registry, namespace, new LinkedHashMap<>()); }
	public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) { entries.put(name, supplier); return new DeferredHolder<>(registry, namespace + ":" + name); }
	/**
	 * Ignores the bus and fills the map at once, whereas NeoForge waits for RegisterEvent.
	 */
	public void register(net.neoforged.bus.api.IEventBus modBus) { entries.forEach((name, supplier) -> registry.put(namespace + ":" + name, supplier.get())); }
}
