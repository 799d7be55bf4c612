// Stand-in for Minecraft's BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final DefaultedRegistry<Item> ITEM = new MappedRegistry<>();
    public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>();
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new MappedRegistry<>();

    private BuiltInRegistries() {
    }
}
