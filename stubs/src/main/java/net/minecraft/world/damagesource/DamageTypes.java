// Stand-in for Minecraft 1.21.1's DamageTypes: the damage types used, and the tags each carries.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

public final class DamageTypes {
    /**
     * Tags are fixed in code here; in Minecraft they come from data-pack tag files and hold more
     * types, and no type here carries IS_FALL.
     */
    static final Map<ResourceKey<DamageType>, Set<TagKey<DamageType>>> TAGS = new HashMap<>();

    public static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill", DamageTypeTags.BYPASSES_INVULNERABILITY);
    public static final ResourceKey<DamageType> IN_WALL = key("in_wall");
    public static final ResourceKey<DamageType> WITHER = key("wither");
    public static final ResourceKey<DamageType> MAGIC = key("magic");
    public static final ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> SONIC_BOOM = key("sonic_boom");
    public static final ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt", DamageTypeTags.IS_LIGHTNING);
    public static final ResourceKey<DamageType> EXPLOSION = key("explosion", DamageTypeTags.IS_EXPLOSION);
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire", DamageTypeTags.IS_FIRE);
    public static final ResourceKey<DamageType> WITHER_SKULL = key("wither_skull");

    @SafeVarargs
    private static ResourceKey<DamageType> key(String name, TagKey<DamageType>... tags) {
        ResourceKey<DamageType> key = ResourceKey.create(ResourceLocation.withDefaultNamespace("damage_type"),
                ResourceLocation.withDefaultNamespace(name));
        TAGS.put(key, Set.of(tags));
        return key;
    }

    private DamageTypes() {}
}
