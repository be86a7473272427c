// Stand-in for Minecraft 1.21.1's RenderType: how a model is drawn, and with which texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }

    /** Full-bright, for eyes that glow in the dark. */
    public static RenderType eyes(ResourceLocation texture) { return new RenderType("eyes", texture); }
}
