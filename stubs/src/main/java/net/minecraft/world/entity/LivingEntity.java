// Stand-in for Minecraft 1.21.1's LivingEntity: health, attributes, effects, damage and death.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Unlike Minecraft, dying here only posts LivingDeathEvent and marks the entity dead: no loot,
 * experience or kill credit follows.
 */
public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private boolean dead;
    private int deathTime;
    public float yBodyRot;
    public float yHeadRot;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type);
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.KNOCKBACK_RESISTANCE);
    }

    /**
     * Unlike Minecraft, this is the type's fixed registered value, and no attribute modifiers or
     * per-entity base changes apply.
     */
    public double getAttributeValue(Attribute attribute) { return attributes.getValue(attribute); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(getMaxHealth(), health)); }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0; }

    // ---- effects ----
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.getEffect());
        // Unlike Minecraft, an effect with an equal amplifier always replaces the old one, even
        // when its duration is shorter, where Minecraft keeps the longer one.
        if (old != null && old.getAmplifier() > effect.getAmplifier()) return false;
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeEffect(MobEffect effect) { return effects.remove(effect) != null; }
    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    // ---- damage ----
    /** Health goes down by the amount (no armour here); at zero the entity dies. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved() || dead || isInvulnerableTo(source)) return false;
        // Unlike Minecraft, there is no invulnerability window after a hit and no knockback, so
        // every hit lands in full.
        health = Math.max(0, health - amount);
        if (health <= 0) die(source);
        return true;
    }

    protected boolean isInvulnerableTo(DamageSource source) { return false; }

    /** Death: LivingDeathEvent goes out first; a cancelled event keeps the entity from dying. */
    public void die(DamageSource source) {
        if (dead || isRemoved()) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
    }

    public boolean isDead() { return dead; }

    @Override
    public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    /** Whether no full block stands between the two entities' eyes. */
    public boolean hasLineOfSight(Entity other) {
        return other.level() == level() && level().clearLine(getEyePosition(), other.getEyePosition());
    }

    @Override
    public void tick() {
        super.tick();
        effects.values().removeIf(e -> !e.tick());
        if (dead) {
            // The body stays a moment, then it is gone.
            if (++deathTime >= 20) discard();
            return;
        }
        if (level().isClientSide) return;
        if (remainingFireTicks() > 0 && remainingFireTicks() % 20 == 0) hurt(damageSources().onFire(), 1f);
        aiStep();
    }

    /** Thinking, then moving (levitation lifts, slow falling slows the fall). */
    protected void aiStep() {
        serverAiStep();
        MobEffectInstance levitation = getEffect(MobEffects.LEVITATION);
        boolean wasNoGravity = isNoGravity();
        if (levitation != null) {
            Vec3 d = getDeltaMovement();
            setDeltaMovement(d.x, d.y + (0.05 * (levitation.getAmplifier() + 1) - d.y) * 0.2, d.z);
            setOnGround(false);
            setNoGravity(true);
        }
        applyMotion(hasEffect(MobEffects.SLOW_FALLING) && getDeltaMovement().y < 0 ? 0.01 : 0.08);
        setNoGravity(wasNoGravity);
    }

    protected void serverAiStep() {}

    @Override
    public CompoundTag save() {
        CompoundTag tag = super.save();
        tag.putFloat("Health", health);
        return tag;
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
    }
}
