package com.selnelix.zainflags.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class FlagItem extends Item {

    private final String flagId;

    public FlagItem(String flagId, Properties properties) {
        super(properties);
        this.flagId = flagId;
    }

    /** Places this item's flag on top of the clicked block and uses up one item. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        EntityType<FlagEntity> type = ModContent.entity(flagId);
        if (type == null) {
            return InteractionResult.FAIL;
        }
        Level level = context.getLevel();
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        FlagEntity flag = type.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        BlockPos pos = context.getClickedPos();
        flag.setPos(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5);
        level.addFreshEntity(flag);
        context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
