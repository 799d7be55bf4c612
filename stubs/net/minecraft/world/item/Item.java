// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    public Item(Properties properties) {
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.FAIL;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public static class Properties {
        public Properties stacksTo(int size) {
            return this;
        }

        public Properties setId(ResourceKey<Item> id) {
            return this;
        }
    }
}
