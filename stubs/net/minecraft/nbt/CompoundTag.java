// Stand-in for Minecraft's CompoundTag: strings only.
package net.minecraft.nbt;

public class CompoundTag extends java.util.TreeMap<String, String> {
	public String getString(String key) { return getOrDefault(key, ""); }
	public void putString(String key, String value) { put(key, value); }
	public boolean contains(String key) { return containsKey(key); }
}
