package com.selnelix.zainflags.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.selnelix.zainflags.ZainFlags;
import com.selnelix.zainflags.common.FlagEntity;
import com.selnelix.zainflags.common.ModContent;
import com.selnelix.zainflags.core.FlagInfo;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/** Draws a flag: a pole as tall as the entity and, at its top, the cloth waving with time. */
public class FlagRenderer extends EntityRenderer<FlagEntity, FlagRenderState> {

    private static final Identifier POLE_TEXTURE =
            Identifier.fromNamespaceAndPath("minecraft", "textures/block/stripped_oak_log.png");
    private static final float POLE_RADIUS = 0.06f;
    /** Cloth height in blocks; its width is this times the flag's aspect. */
    private static final float CLOTH_HEIGHT = 2.0f;
    /** Strips along the cloth's width, so it can bend as it waves. */
    private static final int SEGMENTS = 16;

    public FlagRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public FlagRenderState createRenderState() {
        return new FlagRenderState();
    }

    @Override
    public void extractRenderState(FlagEntity entity, FlagRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.flagId = entity.flagId();
        state.time = entity.tickCount + partialTick;
    }

    @Override
    public void submit(FlagRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
            CameraRenderState camera) {
        FlagInfo info = ModContent.info(state.flagId);
        if (info == null) {
            return;
        }
        int light = state.lightCoords;
        float top = FlagEntity.HEIGHT;
        collector.submitCustomGeometry(poseStack, RenderTypes.entityCutoutNoCull(POLE_TEXTURE), (pose, consumer) -> {
            float[] corners = {-POLE_RADIUS, -POLE_RADIUS, POLE_RADIUS, POLE_RADIUS, -POLE_RADIUS};
            for (int side = 0; side < 4; side++) {
                quad(pose, consumer, corners[side], corners[side + 1], corners[(side + 3) % 4], corners[side],
                        0, top, 0, 1, light);
            }
        });

        // LocalStore mirrors the flag's texture to this path in the generated pack.
        Identifier texture = Identifier.fromNamespaceAndPath(ZainFlags.MODID,
                "textures/entity/" + ModContent.entityName(state.flagId) + ".png");
        float width = (float) (CLOTH_HEIGHT * info.safeAspect());
        float time = state.time;
        collector.submitCustomGeometry(poseStack, RenderTypes.entityCutoutNoCull(texture), (pose, consumer) -> {
            for (float u = 0; u < 1; u += 1f / SEGMENTS) {
                float next = u + 1f / SEGMENTS;
                quad(pose, consumer, u * width, wave(u, time), next * width, wave(next, time),
                        top - CLOTH_HEIGHT, top, u, next, light);
            }
        });
    }

    /** Sideways offset of the cloth at a fraction of its width: none at the pole, most at the free end. */
    private static float wave(float along, float time) {
        return Mth.sin(along * 6.0 - time * 0.25) * 0.2f * along;
    }

    /** An upright quad from (x0, z0) to (x1, z1), textured from u0 to u1. */
    private static void quad(PoseStack.Pose pose, VertexConsumer consumer, float x0, float z0, float x1, float z1,
            float bottom, float top, float u0, float u1, int light) {
        float[][] corners = {{x0, top, z0, u0, 0}, {x0, bottom, z0, u0, 1}, {x1, bottom, z1, u1, 1}, {x1, top, z1, u1, 0}};
        for (float[] c : corners) {
            consumer.addVertex(pose, c[0], c[1], c[2])
                    .setColor(-1)
                    .setUv(c[3], c[4])
                    .setOverlay(OverlayTexture.NO_OVERLAY)
                    .setLight(light)
                    .setNormal(pose, 0, 0, 1);
        }
    }
}
