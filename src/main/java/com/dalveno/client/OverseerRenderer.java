/*
 * Draws the boss with an OverseerModel baked from the OVERSEER layer and a shadow radius of 1.5.
 * The base texture comes from getTextureLocation. An added eyes layer redraws the same model with
 * a second texture through the eyes render type, so that texture's visible pixels glow regardless
 * of world lighting.
 */
package com.dalveno.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dalveno.DalveNo;
import com.dalveno.OverseerBoss;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

public class OverseerRenderer extends MobRenderer<OverseerBoss, OverseerModel> {
   private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(DalveNo.MODID, "textures/entity/overseer.png");
   private static final RenderType EYES = RenderType.eyes(ResourceLocation.fromNamespaceAndPath(DalveNo.MODID, "textures/entity/overseer_eyes.png"));

   public OverseerRenderer(EntityRendererProvider.Context context) {
      super(context, new OverseerModel(context.bakeLayer(ModModelLayers.OVERSEER)), 1.5F);
      this.addLayer(new EyesLayer<OverseerBoss, OverseerModel>(this) {
         @Override
         public RenderType renderType() {
            return OverseerRenderer.EYES;
         }
      });
   }

   @Override
   protected void scale(OverseerBoss entity, PoseStack poseStack, float partialTick) {
      // Enlarges every part and all animation offsets uniformly by 1.6 before the model is drawn.
      poseStack.scale(1.6F, 1.6F, 1.6F);
   }

   @Override
   public ResourceLocation getTextureLocation(OverseerBoss entity) {
      return TEXTURE;
   }
}
