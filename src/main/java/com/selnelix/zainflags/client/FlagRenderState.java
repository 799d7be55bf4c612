package com.selnelix.zainflags.client;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class FlagRenderState extends EntityRenderState {

    /** Flag id, e.g. {@code germany}. */
    public String flagId = "";

    /**
     * Renderer-side time value carried in the render state.
     */
    public float time;
}
