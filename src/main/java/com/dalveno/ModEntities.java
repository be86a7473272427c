/*
 * Registers two entity types, watcher and overseer, through a deferred register keyed by the mod
 * id, and supplies their attribute sets. The holders only resolve after ENTITY_TYPES has been
 * registered, so onAttributes relies on the registry having been filled first.
 */
package com.dalveno;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The two presences: the Watcher, and the Overseer itself. */
public final class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, DalveNo.MODID);

    /**
     * The watcher is MISC category, 0.7 wide by 2.7 tall, immune to fire, with a client tracking
     * range of 10.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Watcher>> WATCHER = ENTITY_TYPES.register("watcher",
            () -> EntityType.Builder.<Watcher>of(Watcher::new, MobCategory.MISC)
                    .sized(0.7f, 2.7f)
                    .fireImmune()
                    .clientTrackingRange(10)
                    .build("dalveno:watcher"));

    /**
     * The overseer is MONSTER category with a larger 1.8 by 4.2 box and a longer tracking range of
     * 16.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<OverseerBoss>> OVERSEER = ENTITY_TYPES.register("overseer",
            () -> EntityType.Builder.<OverseerBoss>of(OverseerBoss::new, MobCategory.MONSTER)
                    .sized(1.8f, 4.2f)
                    .fireImmune()
                    .clientTrackingRange(16)
                    .build("dalveno:overseer"));

    /**
     * Each entity type needs an attribute set put here, or it cannot be created as a living
     * entity.
     */
    static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(WATCHER.get(), Watcher.createAttributes().build());
        event.put(OVERSEER.get(), OverseerBoss.createAttributes().build());
    }

    private ModEntities() {}
}
