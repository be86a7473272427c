// Stand-in for Minecraft 1.21.1's LivingEntityRenderer: scales, poses the model through setupAnim, draws it with
// its render type, then its layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M model;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    @Override
    public M getModel() { return model; }

    public final boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }

    protected void scale(T entity, PoseStack poseStack, float partialTick) {}

    protected RenderType getRenderType(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        return RenderType.entityCutoutNoCull(getTextureLocation(entity));
    }

    @Override
    public void render(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();
        scale(entity, poseStack, partialTicks);
        float age = entity.tickCount + partialTicks;
        float headYaw = entity.yHeadRot - entity.yBodyRot;
        float headPitch = entity.getXRot();
        // Limb swing and its amount are fixed at 0 and the pose is never turned to the body yaw,
        // unlike Minecraft, which works both out from the entity's walk and rotation.
        model.setupAnim(entity, 0f, 0f, age, headYaw, headPitch);
        RenderType type = getRenderType(entity, true, false, false);
        // The overlay is always NO_OVERLAY, so no red hurt or death flash shows, which Minecraft's
        // renderer adds.
        if (type != null) model.renderToBuffer(poseStack, buffer.getBuffer(type), packedLight, OverlayTexture.NO_OVERLAY, -1);
        for (RenderLayer<T, M> layer : layers) layer.render(poseStack, buffer, packedLight, entity, 0f, 0f, partialTicks, age, headYaw, headPitch);
        poseStack.popPose();
    }
}
