package com.selnelix.zainflags.common;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class FlagEntity extends Entity {

    public static final float WIDTH = 0.6f;
    /**
     * Tall hitbox (0.6 by 9 blocks) so the whole pole and flag can be hit.
     */
    public static final float HEIGHT = 9.0f;

    public FlagEntity(EntityType<? extends FlagEntity> type, Level level) {
        super(type, level);
        // The entity is static and never falls.
        setNoGravity(true);
    }

    public static EntityType.Builder<FlagEntity> builder() {
        return EntityType.Builder.<FlagEntity>of(FlagEntity::new, MobCategory.MISC)
                .sized(WIDTH, HEIGHT)
                .clientTrackingRange(10)
                .fireImmune();
    }

    public String flagId() {
        Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(getType());
        // Returns an empty id for an unregistered type. The item lookup in hurtServer then finds
        // nothing and drops nothing.
        return key == null ? "" : ModContent.flagIdOf(key.getPath());
    }

    /**
     * There is no synced or saved state. The flag identity comes entirely from the entity type.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }

    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean canBeCollidedWith(Entity entity) {
        // Pickable but not collidable, so players can hit it without being blocked.
        return false;
    }

    @Override
    public boolean isAttackable() {
        return true;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Creative players break the flag without a drop. Any other damage source, including
        // non-player ones, drops the item.
        boolean creative = source.getEntity() instanceof Player player && player.getAbilities().instabuild;
        if (!creative) {
            Item item = ModContent.item(flagId());
            if (item != null) {
                spawnAtLocation(level, new ItemStack(item));
            }
        }
        // Any damage at all removes the entity. There is no health.
        discard();
        return true;
    }

    @Override
    public boolean hurtClient(DamageSource source) {
        return true;
    }
}
