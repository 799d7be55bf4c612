// Stand-in for Minecraft's UseOnContext: takes just the level, clicked block and stack in hand.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class UseOnContext {
    private final Level level;
    private final BlockPos pos;
    private final ItemStack stack;

    public UseOnContext(Level level, BlockPos pos, ItemStack stack) {
        this.level = level;
        this.pos = pos;
        this.stack = stack;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getClickedPos() {
        return pos;
    }

    public ItemStack getItemInHand() {
        return stack;
    }
}
