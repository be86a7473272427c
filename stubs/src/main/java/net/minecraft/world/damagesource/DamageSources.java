// Stand-in for Minecraft 1.21.1's DamageSources: ready-made damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource magic() { return new DamageSource(DamageTypes.MAGIC, null); }
    /**
     * The direct entity is ignored here, as in explosion and witherSkull; Minecraft keeps it
     * apart, for getDirectEntity.
     */
    public DamageSource indirectMagic(Entity direct, Entity causing) { return new DamageSource(DamageTypes.INDIRECT_MAGIC, causing); }
    public DamageSource sonicBoom(Entity by) { return new DamageSource(DamageTypes.SONIC_BOOM, by); }
    public DamageSource genericKill() { return new DamageSource(DamageTypes.GENERIC_KILL, null); }
    public DamageSource lightningBolt() { return new DamageSource(DamageTypes.LIGHTNING_BOLT, null); }
    public DamageSource explosion(Entity direct, Entity causing) { return new DamageSource(DamageTypes.EXPLOSION, causing); }
    public DamageSource onFire() { return new DamageSource(DamageTypes.ON_FIRE, null); }
    public DamageSource witherSkull(Entity skull, Entity owner) { return new DamageSource(DamageTypes.WITHER_SKULL, owner); }
}
