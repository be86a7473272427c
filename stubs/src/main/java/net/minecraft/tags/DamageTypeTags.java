// Stand-in for Minecraft 1.21.1's DamageTypeTags: the tags the mod checks; DamageTypes says which types carry them.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = TagKey.create("damage_type", "bypasses_invulnerability");
    public static final TagKey<DamageType> IS_EXPLOSION = TagKey.create("damage_type", "is_explosion");
    public static final TagKey<DamageType> IS_FIRE = TagKey.create("damage_type", "is_fire");
    public static final TagKey<DamageType> IS_LIGHTNING = TagKey.create("damage_type", "is_lightning");
    public static final TagKey<DamageType> IS_FALL = TagKey.create("damage_type", "is_fall");

    private DamageTypeTags() {}
}
