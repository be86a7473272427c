// Stand-in for Minecraft 1.21.1's EntityType: how to make an entity, its size, and the vanilla types the mod and
// the console use.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;

/**
 * Each vanilla type is built and registered as its static field is initialized, and create hands
 * the type and level to the factory. Unlike Minecraft, a type keeps only its factory, size and eye
 * height: the MobCategory given to Builder.of is dropped, and so are the fire-immunity and
 * tracking-range settings.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>of(null, MobCategory.MISC).sized(0.6f, 1.8f).eyeHeight(1.62f));
    public static final EntityType<Monster> ZOMBIE = register("zombie", Builder.of(Monster::new, MobCategory.MONSTER).sized(0.6f, 1.95f).eyeHeight(1.74f));
    public static final EntityType<Monster> SKELETON = register("skeleton", Builder.of(Monster::new, MobCategory.MONSTER).sized(0.6f, 1.99f).eyeHeight(1.74f));
    public static final EntityType<Animal> COW = register("cow", Builder.of(Animal::new, MobCategory.CREATURE).sized(0.9f, 1.4f));
    public static final EntityType<Animal> PIG = register("pig", Builder.of(Animal::new, MobCategory.CREATURE).sized(0.9f, 0.9f));
    public static final EntityType<AbstractVillager> VILLAGER = register("villager", Builder.of(AbstractVillager::new, MobCategory.MISC).sized(0.6f, 1.95f).eyeHeight(1.62f));
    public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25f, 0.25f));
    public static final EntityType<PrimedTnt> TNT = register("tnt", Builder.<PrimedTnt>of(PrimedTnt::new, MobCategory.MISC).sized(0.98f, 0.98f));
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", Builder.of(LightningBolt::new, MobCategory.MISC).sized(0f, 0f));
    public static final EntityType<WitherSkull> WITHER_SKULL = register("wither_skull", Builder.<WitherSkull>of(WitherSkull::new, MobCategory.MISC).sized(0.3125f, 0.3125f));

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final float eyeHeight;

    private EntityType(Builder<T> b) {
        this.factory = b.factory;
        this.width = b.width;
        this.height = b.height;
        this.eyeHeight = b.eyeHeight < 0 ? b.height * 0.85f : b.eyeHeight;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(name), builder.build(name));
    }

    /** A new entity of this type in the level, not yet added to it. */
    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public ResourceLocation id() { return BuiltInRegistries.ENTITY_TYPE.getKey(this); }
    public float width() { return width; }
    public float height() { return height; }
    public float eyeHeight() { return eyeHeight; }

    @Override
    public String toString() { return String.valueOf(id()); }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f;
        private float height = 1.8f;
        private float eyeHeight = -1;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> eyeHeight(float eyeHeight) { this.eyeHeight = eyeHeight; return this; }
        /** Fire is harmless to the stand-in's entities unless they burn, so nothing more to note. */
        public Builder<T> fireImmune() { return this; }
        /** Every entity is tracked by every player in the stand-in's single level. */
        public Builder<T> clientTrackingRange(int chunks) { return this; }
        /**
         * The id argument is ignored here.
         */
        public EntityType<T> build(String id) { return new EntityType<>(this); }
    }
}
