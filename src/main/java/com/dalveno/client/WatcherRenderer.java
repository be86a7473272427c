/*
 * Draws Watcher entities differently according to each entity's variant. render swaps the
 * inherited model field between the creature model and a slim or wide player model before handing
 * off to MobRenderer, which then calls getTextureLocation, getRenderType and getShadowRadius to
 * pick the texture, whether the body is drawn, and the shadow. The GlowingEyes layer draws the eye
 * texture over whichever model is current, except for the player-skinned variant. Because one
 * model field serves every Watcher this renderer draws, the choice is made again on every render
 * call.
 */
package com.dalveno.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dalveno.DalveNo;
import com.dalveno.Watcher;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the Stalker with a pale or dark texture. Variant 2 is drawn with the local player's
 * skin on a player model matching that skin (slim or wide); variant 3 has no visible body.
 */
public class WatcherRenderer extends MobRenderer<Watcher, EntityModel<Watcher>> {
    /**
     * Maps a short name to a PNG under the mod's textures/entity folder, e.g. stalker_pale becomes
     * textures/entity/stalker_pale.png.
     */
    private static ResourceLocation tex(String path) {
        return ResourceLocation.fromNamespaceAndPath(DalveNo.MODID, "textures/entity/" + path + ".png");
    }
    private static final ResourceLocation PALE = tex("stalker_pale");
    private static final ResourceLocation DARK = tex("stalker_dark");
    private static final ResourceLocation EYES = tex("stalker_eyes");

    /**
     * Keeps the StalkerModel from the constructor, since render overwrites this.model.
     */
    private final EntityModel<Watcher> creature;
    private final PlayerModel<Watcher> wide;
    private final PlayerModel<Watcher> slim;

    public WatcherRenderer(EntityRendererProvider.Context context) {
        super(context, new StalkerModel(context.bakeLayer(ModModelLayers.STALKER)), 0.4F);
        this.creature = this.model;
        this.wide = new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER), false);
        this.slim = new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER_SLIM), true);
        this.addLayer(new GlowingEyes(this));
    }

    private static PlayerSkin localSkin() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player != null ? player.getSkin() : null;
    }

    @Override
    public void render(Watcher entity, float entityYaw, float partialTicks, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        if (entity.getVariant() == Watcher.MIRROR) {
            PlayerSkin skin = localSkin();
            // With no local player, or a skin that is not slim, the wide player model is used.
            this.model = skin != null && skin.model() == PlayerSkin.Model.SLIM ? slim : wide;
        } else {
            this.model = creature;
        }
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * A null render type makes the living-entity renderer skip the body model while its layers
     * still run, so the EYES variant shows only the glowing eyes.
     */
    @Override
    protected RenderType getRenderType(Watcher entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        // Variant 3 draws no body.
        return entity.getVariant() == Watcher.EYES ? null : super.getRenderType(entity, bodyVisible, translucent, glowing);
    }

    @Override
    protected float getShadowRadius(Watcher entity) {
        return entity.getVariant() == Watcher.EYES ? 0.0F : super.getShadowRadius(entity);
    }

    @Override
    public ResourceLocation getTextureLocation(Watcher entity) {
        return switch (entity.getVariant()) {
            case Watcher.SHADOW -> DARK;
            case Watcher.MIRROR -> {
                // Wears the local player's skin; falls back to pale when there is no local player.
                PlayerSkin skin = localSkin();
                yield skin != null ? skin.texture() : PALE;
            }
            default -> PALE;
        };
    }

    /** Full-bright eye overlay, skipped for the player-skinned variant. */
    private static class GlowingEyes extends RenderLayer<Watcher, EntityModel<Watcher>> {
        GlowingEyes(WatcherRenderer parent) {
            super(parent);
        }

        @Override
        public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, Watcher entity,
                           float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                           float netHeadYaw, float headPitch) {
            // Returns before drawing for the player-skinned variant; every other variant, the
            // body-less one included, gets the eye overlay.
            if (entity.getVariant() == Watcher.MIRROR) return;
            // The eyes render type draws the texture without world lighting, so the eyes stay
            // bright in darkness.
            this.getParentModel().renderToBuffer(poseStack,
                    buffer.getBuffer(RenderType.eyes(EYES)),
                    15728640, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        }
    }
}
