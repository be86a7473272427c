// Stand-in for Minecraft 1.21.1's DamageSource: a damage type, what dealt it and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity causing;

    public DamageSource(ResourceKey<DamageType> type, Entity causing) {
        this.type = type;
        this.causing = causing;
    }

    /** Who is to blame: the attacker, or the owner of the projectile. */
    public Entity getEntity() { return causing; }
    public boolean is(TagKey<DamageType> tag) { return DamageTypes.TAGS.get(type).contains(tag); }
    public boolean is(ResourceKey<DamageType> key) { return type == key; }
    /**
     * The key's path here, where Minecraft gives the type's msgId (player_attack: player).
     */
    public String getMsgId() { return type.location().getPath(); }

    @Override
    public String toString() { return getMsgId() + (causing != null ? " by " + causing.getType().id() : ""); }
}
