package com.selnelix.zainflags.client;

import com.selnelix.zainflags.common.FlagEntity;
import com.selnelix.zainflags.common.ModContent;
import com.selnelix.zainflags.core.FlagRuntime;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;

public class ZainFlagsClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // reloadResourcePacks must run on the client thread. The updater calls the hook from a
        // background thread, so the reload is queued via execute.
        FlagRuntime.setReloadHook(() -> Minecraft.getInstance().execute(
                () -> Minecraft.getInstance().reloadResourcePacks()));

        // Runs after the common initializer has filled ModContent. Otherwise no renderers would be
        // registered.
        for (String id : ModContent.ids()) {
            EntityType<FlagEntity> type = ModContent.entity(id);
            if (type != null) {
                EntityRendererRegistry.register(type, FlagRenderer::new);
            }
        }
    }
}
