/*
 * Defines the model layer keys for the stalker and overseer models under the mod's namespace.
 * register binds each key to its model's createBodyLayer factory and must be given the
 * layer-definition registration event.
 */
package com.dalveno.client;

import com.dalveno.DalveNo;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

public final class ModModelLayers {

    public static final ModelLayerLocation STALKER =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath(DalveNo.MODID, "stalker"), "main");
    public static final ModelLayerLocation OVERSEER =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath(DalveNo.MODID, "overseer"), "main");

    /**
     * Each key gets its own factory, so a renderer asking for a layer receives that model's body
     * layout.
     */
    static void register(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(STALKER, StalkerModel::createBodyLayer);
        event.registerLayerDefinition(OVERSEER, OverseerModel::createBodyLayer);
    }

    private ModModelLayers() {}
}
