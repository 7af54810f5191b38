// Stand-in for Minecraft's Registry (no registry here serves Minecraft): values by identifier and back.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, T> byId = new HashMap<>();
    private final Map<T, Identifier> byValue = new HashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        return value;
    }

    public T getValueOrThrow(Identifier id) {
        T value = byId.get(id);
        if (value == null) throw new IllegalArgumentException("Unknown id: " + id);
        return value;
    }

    public Identifier getKey(T value) {
        // Unknown values give null, even for items; Minecraft's defaulted item registry gives
        // minecraft:air.
        return byValue.get(value);
    }
}
