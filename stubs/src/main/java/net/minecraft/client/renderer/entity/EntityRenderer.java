// Stand-in for Minecraft 1.21.1's EntityRenderer: draws one kind of entity.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {}

    /**
     * Draws nothing here, unlike Minecraft, whose render also draws the name tag when one should
     * show.
     */
    public void render(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {}

    public abstract ResourceLocation getTextureLocation(T entity);

    protected float getShadowRadius(T entity) { return shadowRadius; }

    /** The shadow this renderer draws under the entity (for the frame's notes). */
    public float shadowFor(T entity) { return getShadowRadius(entity); }
}
