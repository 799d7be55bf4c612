package com.selnelix.zainflags.common;

import com.selnelix.zainflags.core.FlagInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class ModContent {

    public static final String MODID = "zain_flags";

    /**
     * Linked maps keep registration order, so ids() lists the tab contents in catalog order.
     */
    private static final Map<String, FlagInfo> INFOS = new LinkedHashMap<>();
    private static final Map<String, Supplier<Item>> ITEMS = new LinkedHashMap<>();
    private static final Map<String, Supplier<EntityType<FlagEntity>>> ENTITIES = new LinkedHashMap<>();

    private ModContent() {
    }

    /**
     * Re-adding an id replaces all three entries for it.
     */
    public static void add(String id, FlagInfo info, Supplier<Item> item, Supplier<EntityType<FlagEntity>> entity) {
        INFOS.put(id, info);
        ITEMS.put(id, item);
        ENTITIES.put(id, entity);
    }

    public static FlagInfo info(String id) {
        return INFOS.get(id);
    }

    public static Item item(String id) {
        Supplier<Item> supplier = ITEMS.get(id);
        return supplier == null ? null : supplier.get();
    }

    public static EntityType<FlagEntity> entity(String id) {
        Supplier<EntityType<FlagEntity>> supplier = ENTITIES.get(id);
        return supplier == null ? null : supplier.get();
    }

    public static List<String> ids() {
        // Returns a copy, so callers may iterate while add runs.
        return new ArrayList<>(INFOS.keySet());
    }

    public static int count() {
        return INFOS.size();
    }

    /** Registry path for a flag id, prefixed with {@code flag_}. */
    public static String entityName(String flagId) {
        return "flag_" + flagId;
    }

    /** Inverse of {@link #entityName}: registry path back to the plain flag id. */
    public static String flagIdOf(String registryPath) {
        // Strips exactly the 5 chars of "flag_". For example, "flag_germany" becomes "germany".
        // Paths without the prefix are returned unchanged.
        return registryPath.startsWith("flag_") ? registryPath.substring(5) : registryPath;
    }
}
