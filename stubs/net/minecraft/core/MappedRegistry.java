// Stand-in for Minecraft's MappedRegistry: keeps values and their keys in registration order.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class MappedRegistry<T> implements DefaultedRegistry<T> {
    private final Map<T, Identifier> keys = new LinkedHashMap<>();

    public void register(ResourceKey<T> key, T value) {
        keys.put(value, key.identifier());
    }

    @Override
    public Identifier getKey(T value) {
        return keys.get(value);
    }

    @Override
    public Iterator<T> iterator() {
        return keys.keySet().iterator();
    }
}
