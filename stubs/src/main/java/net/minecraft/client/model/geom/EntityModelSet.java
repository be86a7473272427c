// Stand-in for Minecraft 1.21.1's EntityModelSet: the registered layer definitions, baked on request.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class EntityModelSet {
    /**
     * One static map; vanilla fills each set from LayerDefinitions on resource reload.
     */
    private static final Map<ModelLayerLocation, LayerDefinition> LAYERS = new HashMap<>();

    static {
        register(ModelLayers.PLAYER, PlayerModel.createMesh(false));
        register(ModelLayers.PLAYER_SLIM, PlayerModel.createMesh(true));
    }

    public static void register(ModelLayerLocation layer, LayerDefinition definition) { LAYERS.put(layer, definition); }

    public ModelPart bakeLayer(ModelLayerLocation layer) {
        LayerDefinition definition = LAYERS.get(layer);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
        return definition.bakeRoot();
    }
}
