// Stand-in for Minecraft 1.21.1's EntityRenderers: the registered renderer providers, and the renderers made from
// them once the model layers are known.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new LinkedHashMap<>();

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /**
     * Minecraft's version takes a context and returns the map; this one builds its own context and
     * stores the renderers.
     */
    public static void createEntityRenderers() {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(new EntityModelSet());
        PROVIDERS.forEach((type, provider) -> RENDERERS.put(type, provider.create(context)));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T> getRenderer(T entity) {
        return (EntityRenderer<T>) RENDERERS.get(entity.getType());
    }

    private EntityRenderers() {}
}
