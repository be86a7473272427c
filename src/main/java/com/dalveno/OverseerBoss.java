/*
 * Runs a flying boss fight on the server. Each AI tick, the boss steers toward a point circling
 * the nearest eligible player, updates its health bar and phase, then either advances the attack
 * in progress or counts down to the next one. A desperation value, derived from missing health,
 * feeds nearly every number, so orbit, speed, cooldowns, damage and counts all scale together as
 * health falls. startAttack picks an attack and does its opening work. Attacks that unfold over
 * time leave current set and keep their state in the line, beam and wave fields, which runAttack
 * reads and later clears.
 */
package com.dalveno;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

/**
 * The Overseer. A flying boss that circles the nearest player and picks a random attack
 * whenever its cooldown runs out, getting faster and meaner as its health drops.
 */
public class OverseerBoss extends Monster {

    /**
     * startAttack picks uniformly from values(), so adding a constant changes every attack's odds.
     * FIRE_LINE, SONIC_BOOM, SKULLS, SHOCKWAVE, PULL and EYE_BEAM keep running through runAttack;
     * the rest finish inside startAttack.
     */
    private enum Attack {
        FIRE_LINE, TNT, SONIC_BOOM, SUMMON, BLINK, DARKNESS,
        SKULLS, SHOCKWAVE, LIGHTNING, PULL, LIFT, CLONES, EYE_BEAM, GRAB, SCREAM
    }

    /**
     * Bright, large dust for the firing eye beam; FAINT_RED is the smaller, darker dust drawn
     * while the beam charges.
     */
    private static final DustParticleOptions RED =
            new DustParticleOptions(new Vector3f(0.75f, 0.02f, 0.02f), 1.4f);
    private static final DustParticleOptions FAINT_RED =
            new DustParticleOptions(new Vector3f(0.5f, 0.0f, 0.0f), 0.7f);

    /**
     * Shown to each player who starts tracking the boss and removed when they stop; it darkens the
     * screen and adds fog. Progress is refreshed every AI tick, and checkPhase changes its color.
     */
    private final ServerBossEvent bossBar = (ServerBossEvent) new ServerBossEvent(
            Component.literal("The Overseer"), BossEvent.BossBarColor.RED,
            BossEvent.BossBarOverlay.NOTCHED_10).setDarkenScreen(true).setCreateWorldFog(true);

    /**
     * Ticks until the next attack. It only counts down while no attack is running, so the first
     * attack waits 80 ticks after spawning.
     */
    private int attackCooldown = 80;
    /**
     * Attack in progress, or null between attacks; a non-null value is what routes each tick to
     * runAttack.
     */
    @Nullable
    private Attack current;
    /**
     * Ticks into the current attack; reset to 0 on start and incremented before use, so the first
     * running tick sees 1.
     */
    private int attackTicks;
    /**
     * Fire line origin, taken at the boss's horizontal spot and the target's height, and its flat
     * unit direction, both fixed when the attack starts.
     */
    private Vec3 lineStart = Vec3.ZERO, lineDir = Vec3.ZERO;
    /**
     * Eye beam endpoints, locked at start so the beam does not follow a moving player.
     */
    private Vec3 beamFrom = Vec3.ZERO, beamTo = Vec3.ZERO;
    /**
     * Center of the shockwave ring, placed on the ground under the boss when startAttack finds it.
     */
    private Vec3 waveCenter = Vec3.ZERO;
    /**
     * Makes the ring damage at most once per wave; reset in startAttack.
     */
    private boolean waveHit;
    /**
     * Highest phase reached so far, 0 to 5. It never goes down, so healing does not replay
     * announcements.
     */
    private int phase;

    public OverseerBoss(EntityType<? extends OverseerBoss> type, Level level) {
        super(type, level);
        // With no gravity, hover can steer it freely in three dimensions.
        setNoGravity(true);
        this.xpReward = 500;
    }

    /**
     * Full knockback resistance, together with isPushable returning false, keeps hits and
     * collisions from moving it off its orbit.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 400.0)
                .add(Attributes.ARMOR, 8.0)
                .add(Attributes.ATTACK_DAMAGE, 10.0)
                .add(Attributes.FOLLOW_RANGE, 64.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    @Override
    public boolean causeFallDamage(float d, float m, DamageSource src) {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distanceSq) {
        // Keeps the boss from despawning when players move away.
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    /** How far through the fight we are, 0 at full health, 1 at the end. */
    public float desperation() {
        // The health ratio is clamped before inverting, so the result stays in 0..1. For example,
        // 100 of 400 health gives 1 - 0.25 = 0.75.
        return 1f - Mth.clamp(getHealth() / getMaxHealth(), 0f, 1f);
    }

    @Nullable
    private Player target() {
        // Only the nearest player within 64 blocks that is in neither creative nor spectator.
        // A null target makes the boss drift to a stop and skip attacks. Any attack already
        // running stays paused until a target returns.
        return level().getNearestPlayer(getX(), getY(), getZ(), 64.0, EntitySelector.NO_CREATIVE_OR_SPECTATOR);
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Updated every tick, so the bar follows both damage and healing without hooking hurt.
        bossBar.setProgress(getHealth() / getMaxHealth());

        Player p = target();
        if (p == null) {
            // With no target, velocity decays by 20% per tick; after 10 ticks about 11% remains.
            setDeltaMovement(getDeltaMovement().scale(0.8));
            return;
        }
        // Desperation is read fresh each tick, so everything below reacts to damage taken partway
        // through an attack.
        float d = desperation();

        hover(p, d);
        getLookControl().setLookAt(p, 30f, 30f);
        float yaw = Spots.yawTowards(getX(), getZ(), p.getX(), p.getZ());
        // Body yaw is set along with yaw so the body faces the target too, not just the head.
        setYRot(yaw);
        yBodyRot = yaw;

        // Phase checks run before attacks, so announcements land on the tick a threshold is
        // crossed.
        checkPhase(p);

        // The cooldown only counts while idle, so it measures the gap after one attack ends, not
        // from when it began.
        if (current != null) {
            runAttack(p, d);
        } else if (--attackCooldown <= 0) {
            startAttack(p, d);
        }

        // Contact
        if (tickCount % 30 == 0 && distanceToSqr(p) < 9) doHurtTarget(p);

        // Taunts
        if (p instanceof ServerPlayer sp) {
            // The interval shrinks from 400 ticks at full health to 140 at the end. At d = 0.5 it
            // is 400 + 0.5 * (140 - 400) = 270, and the coin flip halves the actual rate.
            int every = (int) Mth.lerp(d, 400, 140);
            if (tickCount % every == 0 && random.nextBoolean()) {
                // Past half health, the line comes from the desperate set instead of the taunts.
                Overseer.say(sp, Fmt.pick(random, d > 0.5f ? Lines.BOSS_DESPERATE : Lines.BOSS_TAUNTS));
            }
            // In the last quarter of health, every 100 ticks the player gets a shake payload, a
            // heartbeat pitched up to 1.3 and a rumble.
            if (d > 0.75f && tickCount % 100 == 0) {
                PacketDistributor.sendToPlayer(sp, new ScarePayload(ScarePayload.SHAKE, "12"));
                ModSounds.to(sp, ModSounds.HEARTBEAT, 1f, 1f + d * 0.3f);
                ModSounds.to(sp, ModSounds.RUMBLE, 0.6f, 1f);
            }
        }

        // The ambient interval runs from 110 ticks down to 50; at d = 0.5 it is 80.
        if (tickCount % (int) Mth.lerp(d, 110, 50) == 0 && level() instanceof ServerLevel sl) {
            ModSounds.at(sl, getX(), getY() + 2, getZ(), ModSounds.BOSS_AMBIENT, 3f, 0.8f + d * 0.4f);
        }

        // Desperate fights look desperate.
        if (level() instanceof ServerLevel sl && random.nextFloat() < d * 0.6f) {
            // The chance per tick is d * 0.6: none at full health, and 60% of ticks near death.
            sl.sendParticles(ParticleTypes.LARGE_SMOKE, getX(), getY() + 2, getZ(),
                    2, 0.8, 1.5, 0.8, 0.01);
            sl.sendParticles(ParticleTypes.FALLING_OBSIDIAN_TEAR, getX(), getY() + 2.5,
                    getZ(), 2, 0.6, 1.0, 0.6, 0);
        }
    }

    /**
     * Aims at a point on a circle around the player. At d = 0 this means radius 9, 4.5 blocks up,
     * 0.02 radians per tick and speed 0.25; at d = 1 it means radius 5, 2.5 up, 0.05 radians and
     * speed 0.5.
     */
    private void hover(Player p, float d) {
        // Circle above the target, closer, lower and faster as desperation grows.
        double angle = tickCount * (0.02 + d * 0.03);
        double r = 9.0 - d * 4;
        Vec3 want = p.position().add(Math.cos(angle) * r, 4.5 - d * 2, Math.sin(angle) * r);
        Vec3 dir = want.subtract(position());
        double speed = 0.25 + d * 0.25;
        // Beyond one block it moves at full speed toward the point. Within one block it closes
        // only a tenth of the gap, so it eases in rather than overshooting.
        Vec3 step = dir.lengthSqr() > 1 ? dir.normalize().scale(speed) : dir.scale(0.1);
        // Blending 60% of the old velocity with 40% of the step smooths turns. On a steady
        // heading, velocity settles at the step itself, since v = 0.6v + 0.4s gives v = s.
        setDeltaMovement(getDeltaMovement().scale(0.6).add(step.scale(0.4)));
    }

    private void startAttack(Player p, float d) {
        Attack[] pool = Attack.values();
        // The pick is uniform over all 15 attacks. Below d = 0.4, GRAB is swapped for SONIC_BOOM,
        // so early on sonic boom comes up 2 times in 15.
        current = pool[random.nextInt(pool.length)];
        if (current == Attack.GRAB && d < 0.4f) current = Attack.SONIC_BOOM;
        attackTicks = 0;
        // Set now, but it only starts counting once this attack ends. At d = 0 it is 90 plus
        // 0..49; at d = 1 it is 22 plus 0..11.
        attackCooldown = (int) Mth.lerp(d, 90, 22) + random.nextInt((int) Mth.lerp(d, 50, 12));
        // The storm chance rises from 0 at d = 0.5 to 0.4 at d = 0.75 and 0.8 at d = 1. A storm
        // replaces the cooldown with 6 ticks, so attacks chain rapidly.
        if (d > 0.5f && random.nextFloat() < (d - 0.5f) * 1.6f) attackCooldown = 6; // storms

        // The cast holds because customServerAiStep runs only on the server.
        ServerLevel sl = (ServerLevel) level();
        switch (current) {
            case FIRE_LINE -> {
                // The origin takes the target's height so the ground search starts near the
                // player's level; y is dropped from the direction to keep the line flat.
                lineStart = new Vec3(getX(), p.getY(), getZ());
                Vec3 toward = p.position().subtract(lineStart);
                lineDir = new Vec3(toward.x, 0, toward.z).normalize();
                sl.playSound(null, blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 2.0f, 0.5f);
            }
            case TNT -> {
                // The first one lands exactly on the target.
                int count = 1 + Math.round(d * 4);
                // Count is 1 + round(d * 4): 1 at full health, 3 at d = 0.5 and 5 at d = 1. The
                // extra charges scatter up to 3.5 blocks each way, and all share a 50 tick fuse.
                for (int i = 0; i < count; i++) {
                    double ox = i == 0 ? 0 : (random.nextDouble() - 0.5) * 7;
                    double oz = i == 0 ? 0 : (random.nextDouble() - 0.5) * 7;
                    // Passing the boss as owner ties the blast to it, and hurt rejects explosions,
                    // so the boss takes none of it.
                    PrimedTnt t = new PrimedTnt(sl, p.getX() + ox, p.getY() + 0.5, p.getZ() + oz, this);
                    t.setFuse(50);
                    sl.addFreshEntity(t);
                }
                sl.playSound(null, p.blockPosition(), SoundEvents.TNT_PRIMED, SoundSource.HOSTILE, 1.5f, 0.8f);
                // One-shot attacks clear current at once, so the cooldown starts counting on the
                // next tick.
                current = null;
            }
            // Only the charge sound plays here; the blast comes later in runAttack once the
            // telegraph ends.
            case SONIC_BOOM -> sl.playSound(null, blockPosition(), SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.HOSTILE, 3, 1);
            case SUMMON -> {
                if (p instanceof ServerPlayer sp) {
                    // Between 2 and 5 hostiles, only when the target is a server player.
                    int n = 2 + Math.round(d * 3);
                    for (int i = 0; i < n; i++) Interest.spawnHostile(sp, 4, 9);
                }
                sl.playSound(null, blockPosition(), SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.HOSTILE, 2, 0.6f);
                current = null;
            }
            case BLINK -> {
                sl.sendParticles(ParticleTypes.REVERSE_PORTAL, getX(), getY() + 2, getZ(), 60, 0.8, 1.5, 0.8, 0.1);
                // A random angle places the boss 7 blocks out horizontally and 4 up from the
                // target.
                double a = random.nextDouble() * Math.PI * 2;
                teleportTo(p.getX() + Math.cos(a) * 7, p.getY() + 4, p.getZ() + Math.sin(a) * 7);
                // Played after the teleport, so it sounds from the arrival point.
                sl.playSound(null, blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 2, 0.5f);
                current = null;
            }
            case DARKNESS -> {
                // 160 ticks, eight seconds, of Darkness at level I.
                p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 160, 0));
                if (p instanceof ServerPlayer sp) ModSounds.to(sp, ModSounds.STINGER, 1f, 0.8f);
                current = null;
            }
            case SKULLS -> sl.playSound(null, blockPosition(), SoundEvents.WITHER_SHOOT, SoundSource.HOSTILE, 2, 0.5f);
            case SHOCKWAVE -> {
                // Expanding ring across the ground below the boss, at the target's height.
                BlockPos g = Spots.ground(sl, Mth.floor(getX()), Mth.floor(p.getY()), Mth.floor(getZ()));
                // Falls back to the boss's column at the target's height when Spots.ground returns
                // null.
                waveCenter = g != null ? Vec3.atBottomCenterOf(g) : new Vec3(getX(), p.getY(), getZ());
                // Reset here so each new wave can hit once.
                waveHit = false;
                ModSounds.at(sl, getX(), getY(), getZ(), ModSounds.BOSS_ROAR, 4, 1);
                ModSounds.at(sl, waveCenter.x, waveCenter.y, waveCenter.z, ModSounds.RUMBLE, 4, 1);
            }
            case LIGHTNING -> {
                // A marked strike near the target every half second.
                int strikes = 3 + Math.round(d * 5);
                // The count is 3 + round(d * 5): 3 at full health, 8 at the end. Delays are 1, 11,
                // 21 and so on, and each call to markStrike captures this same player.
                for (int i = 0; i < strikes; i++) {
                    int at = i * 10 + 1;
                    Director.later(at, () -> markStrike(p));
                }
                current = null;
            }
            case PULL -> sl.playSound(null, blockPosition(), SoundEvents.EVOKER_CAST_SPELL, SoundSource.HOSTILE, 2, 0.5f);
            case LIFT -> {
                // Levitation at amplifier 2, lasting 30 ticks at full health up to 50 at the end,
                // with particles and icon hidden.
                p.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 30 + Math.round(d * 20), 2, false, false, false));
                sl.playSound(null, p.blockPosition(), SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.HOSTILE, 2, 0.5f);
                current = null;
            }
            case CLONES -> {
                if (p instanceof ServerPlayer sp) {
                    // Clones are spaced evenly around the player 11 blocks out; with n = 4 the
                    // angles are 0, 90, 180 and 270.
                    int n = 2 + Math.round(d * 3);
                    for (int i = 0; i < n; i++) {
                        Vec3 at = Spots.around(sp, i * (360f / n), 11);
                        Scares.spawn(sp, Spots.ground(sp.serverLevel(), at), Watcher.Mode.RUSH, 140, Watcher.SHADOW);
                    }
                }
                sl.playSound(null, blockPosition(), SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.HOSTILE, 2, 0.4f);
                current = null;
            }
            case EYE_BEAM -> {
                // Endpoints are fixed now, aimed from eye to eye and extended to 30 blocks, so
                // stepping aside during the charge escapes the beam.
                beamFrom = getEyePosition();
                Vec3 dir = p.getEyePosition().subtract(beamFrom).normalize();
                beamTo = beamFrom.add(dir.scale(30));
                sl.playSound(null, blockPosition(), SoundEvents.GUARDIAN_ATTACK, SoundSource.HOSTILE, 3, 0.5f);
            }
            case GRAB -> {
                // Only server players can be grabbed; for others the attack does nothing beyond
                // having set the cooldown.
                if (p instanceof ServerPlayer sp) Grab.start(sp);
                current = null;
            }
            case SCREAM -> {
                ModSounds.at(sl, getX(), getY() + 2, getZ(), ModSounds.BOSS_SCREAM, 4, 0.9f + d * 0.3f);
                if (p instanceof ServerPlayer sp) {
                    PacketDistributor.sendToPlayer(sp, new ScarePayload(ScarePayload.SHAKE, "30"));
                    // Nausea for 120 ticks and Slowness II for 60, with particles and icons
                    // hidden.
                    sp.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 120, 0, false, false, false));
                    sp.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 1, false, false, false));
                }
                current = null;
            }
        }
    }

    /**
     * Advances the attack startAttack left in current by one tick per call, and clears current
     * when it ends. Called only while current is non-null.
     */
    private void runAttack(Player p, float d) {
        ServerLevel sl = (ServerLevel) level();
        attackTicks++;
        switch (current) {
            case FIRE_LINE -> {
                // The front advances 1.2 blocks per tick at full health and 2.0 at the end; at d =
                // 0, tick 10 is 12 blocks out.
                double dist = attackTicks * (1.2 + d * 0.8);
                Vec3 at = lineStart.add(lineDir.scale(dist));
                BlockPos b = Spots.ground(sl, Mth.floor(at.x), Mth.floor(at.y), Mth.floor(at.z));
                // Fire is placed only where the found block is air, so no existing block is
                // replaced.
                if (b != null && sl.getBlockState(b).isAir()) {
                    sl.setBlock(b, BaseFireBlock.getState(sl, b), Block.UPDATE_ALL);
                }
                // Stops 6 blocks past the player's current distance from the origin, or after 40
                // ticks at most.
                if (dist > lineStart.distanceTo(p.position()) + 6 || attackTicks > 40) current = null;
            }
            case SONIC_BOOM -> {
                // One clean telegraph, then a line that is easy to leave.
                if (attackTicks < (int) Mth.lerp(d, 34, 18)) return;
                // Aim is taken when it fires, not when it started charging.
                Vec3 from = getEyePosition(), to = p.getEyePosition().subtract(from);
                Vec3 dir = to.normalize();
                // Particles run from 1 block out to 5 blocks past the player's distance, and are
                // drawn whether or not it hits.
                for (int i = 1; i < Mth.floor(to.length()) + 6; i++) {
                    Vec3 q = from.add(dir.scale(i));
                    sl.sendParticles(ParticleTypes.SONIC_BOOM, q.x, q.y, q.z, 1, 0, 0, 0, 0);
                }
                sl.playSound(null, blockPosition(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 3, 1);
                // Needs line of sight and under 24 blocks to the player's eyes; damage is 12 at
                // full health and 20 at the end.
                if (hasLineOfSight(p) && to.length() < 24) {
                    p.hurt(damageSources().sonicBoom(this), 12f + d * 8f);
                    p.push(dir.x * 1.8, 0.4, dir.z * 1.8);
                    // hurtMarked makes the server send the changed velocity to the player's
                    // client.
                    p.hurtMarked = true;
                }
                current = null;
            }
            case SKULLS -> {
                // 3 to 9 skulls, one every 7 ticks at full health down to one every 3 ticks. At d
                // = 0 they fire on ticks 7, 14 and 21, and the attack ends on 21.
                int total = 3 + Math.round(d * 6);
                int gap = (int) Mth.lerp(d, 7, 3);
                if (attackTicks % gap == 0) {
                    Vec3 from = getEyePosition(), to = p.getEyePosition().subtract(from).normalize();
                    // A small random spread, up to 0.075 sideways and 0.05 vertically, is added to
                    // the unit aim.
                    Vec3 jitter = new Vec3((random.nextDouble() - 0.5) * 0.15, (random.nextDouble() - 0.5) * 0.10, (random.nextDouble() - 0.5) * 0.15);
                    Vec3 aim = to.add(jitter);
                    WitherSkull sk = new WitherSkull(sl, this, aim);
                    // Spawned 1.5 blocks ahead horizontally at eye height; with the boss as owner,
                    // hurt ignores any hit on itself.
                    sk.setPos(from.x + aim.x * 1.5, from.y, from.z + aim.z * 1.5);
                    sl.addFreshEntity(sk);
                    sl.playSound(null, blockPosition(), SoundEvents.WITHER_SHOOT, SoundSource.HOSTILE, 1.5f, 0.6f);
                }
                if (attackTicks >= total * gap) current = null;
            }
            case SHOCKWAVE -> {
                // A ring of soul fire racing out. Step aside.
                double r = attackTicks * 0.6;
                // The ring grows 0.6 blocks per tick. Points number r * 7 with a floor of 12, so
                // 70 points at r = 10.
                int pts = Math.max(12, (int) (r * 7));
                for (int i = 0; i < pts; i++) {
                    double a = i * Math.PI * 2 / pts;
                    sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                            waveCenter.x + Math.cos(a) * r, waveCenter.y + 0.2, waveCenter.z + Math.sin(a) * r, 1, 0, 0.05, 0, 0);
                }
                // One clean hit as the ring passes the player, on the ground in it.
                double flat = Math.hypot(p.getX() - waveCenter.x, p.getZ() - waveCenter.z);
                // The player counts as in the ring within 0.9 blocks of its radius and 2 blocks
                // vertically; being off the ground avoids the hit.
                if (!waveHit && p.onGround() && Math.abs(flat - r) < 0.9 && Math.abs(p.getY() - waveCenter.y) < 2) {
                    waveHit = true;
                    // Magic damage, 7 at full health to 13 at the end, followed by a push straight
                    // outward from the center.
                    p.hurt(damageSources().magic(), 7f + d * 6f);
                    Vec3 out = new Vec3(p.getX() - waveCenter.x, 0, p.getZ() - waveCenter.z).normalize();
                    p.push(out.x * 1.4, 0.6, out.z * 1.4);
                    p.hurtMarked = true;
                }
                // r passes 22 on tick 37, since 37 * 0.6 = 22.2.
                if (r > 22) current = null;
            }
            case PULL -> {
                // Pulls toward a point one block above the boss's feet.
                Vec3 toward = position().add(0, 1, 0).subtract(p.position());
                // Within 3 blocks of that point, the player's velocity is left alone.
                if (toward.length() > 3) {
                    // Halves the player's current velocity, then adds 0.3 to 0.5 toward the boss
                    // each tick.
                    p.setDeltaMovement(p.getDeltaMovement().scale(0.5).add(toward.normalize().scale(0.3 + d * 0.2)));
                    p.hurtMarked = true;
                }
                sl.sendParticles(ParticleTypes.REVERSE_PORTAL, p.getX(), p.getY() + 1, p.getZ(), 6, 0.4, 0.6, 0.4, 0.05);
                // Ends on tick 26.
                if (attackTicks > 25) current = null;
            }
            case EYE_BEAM -> {
                // The charge lasts 30 ticks at full health, down to 14 at the end.
                int charge = (int) Mth.lerp(d, 30, 14);
                Vec3 dir = beamTo.subtract(beamFrom);
                double len = dir.length();
                dir = dir.normalize();
                if (attackTicks < charge) {
                    // While charging, a faint dashed line is drawn every other tick, one particle
                    // per block.
                    if (attackTicks % 2 == 0)
                        for (double s = 1; s < len; s += 1)
                            sl.sendParticles(FAINT_RED, beamFrom.x + dir.x * s, beamFrom.y + dir.y * s, beamFrom.z + dir.z * s, 1, 0, 0, 0, 0);
                } else {
                    // Once firing, particles are twice as dense and use the larger red dust.
                    for (double s = 1; s < len; s += 0.5)
                        sl.sendParticles(RED, beamFrom.x + dir.x * s, beamFrom.y + dir.y * s, beamFrom.z + dir.z * s, 1, 0.05, 0.05, 0.05, 0);
                    // Hits are tested every 4 ticks against a point one block above the player's
                    // feet. At d = 0 the beam fires from tick 30 to 50, giving checks on 32, 36,
                    // 40, 44 and 48.
                    if (attackTicks % 4 == 0 && distanceToSegment(p.position().add(0, 1, 0), beamFrom, beamTo) < 1.3) {
                        p.hurt(damageSources().indirectMagic(this, this), 4f + d * 4f);
                        p.igniteForSeconds(2);
                    }
                    if (attackTicks % 10 == 0) sl.playSound(null, blockPosition(), SoundEvents.BEACON_AMBIENT, SoundSource.HOSTILE, 3, 0.5f);
                }
                // Fires for 20 ticks after the charge; at d = 0 it ends on tick 51.
                if (attackTicks > charge + 20) current = null;
            }
            default -> current = null; // attacks without a running part end here
        }
    }

    /** Mark a spot near the target and call down a bolt on it shortly after. */
    private void markStrike(Player p) {
        // Runs later from a scheduled callback, so it first checks that the boss is alive and on a
        // server level.
        if (!isAlive() || !(level() instanceof ServerLevel sl)) return;
        // Up to two blocks off the target in each direction.
        Vec3 at = p.position().add((random.nextDouble() - 0.5) * 4, 0, (random.nextDouble() - 0.5) * 4);
        // Smoke marks the spot before the bolt, giving the player time to move.
        sl.sendParticles(ParticleTypes.LARGE_SMOKE, at.x, at.y + 0.2, at.z, 15, 0.3, 0.1, 0.3, 0.01);
        // The bolt comes 16 after the mark, again only if the boss lives; a bolt that reaches the
        // boss is ignored because hurt rejects lightning.
        Director.later(16, () -> {
            if (!isAlive()) return;
            // create can return null, and then no bolt is spawned.
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(sl);
            if (bolt != null) {
                bolt.moveTo(at.x, at.y, at.z);
                sl.addFreshEntity(bolt);
            }
        });
    }

    /**
     * Projects p onto segment a to b, clamps the projection to the ends, then measures the
     * distance to that point. With a = (0,0,0) and b = (10,0,0), p = (5,1,0) gives t = 0.5 and
     * distance 1, while p = (-2,0,0) clamps to t = 0 and gives distance 2.
     */
    private static double distanceToSegment(Vec3 p, Vec3 a, Vec3 b) {
        Vec3 ab = b.subtract(a);
        double t = Mth.clamp(p.subtract(a).dot(ab) / ab.lengthSqr(), 0, 1);
        return p.distanceTo(a.add(ab.scale(t)));
    }

    private void checkPhase(Player p) {
        float h = getHealth() / getMaxHealth();
        // Thresholds sit at 90, 75, 50, 25 and 10 percent; 60% health gives phase 2.
        int want = h < 0.1f ? 5 : h < 0.25f ? 4 : h < 0.5f ? 3 : h < 0.75f ? 2 : h < 0.9f ? 1 : 0;
        // The phase only rises. A big hit that skips phases plays just the newest phase's line.
        if (want <= phase) return;
        phase = want;
        if (p instanceof ServerPlayer sp) {
            String msg = switch (want) {
                case 1 -> Lines.BOSS_90;
                case 2 -> Lines.BOSS_75;
                case 3 -> Lines.BOSS_50;
                case 4 -> Lines.BOSS_25;
                default -> Lines.BOSS_10;
            };
            Overseer.say(sp, msg);
            PacketDistributor.sendToPlayer(sp, new ScarePayload(ScarePayload.SHAKE, "20"));
        }
        if (level() instanceof ServerLevel sl) {
            // Scream pitch rises with phase, from 0.88 at phase 1 to 1.2 at phase 5.
            ModSounds.at(sl, getX(), getY() + 2, getZ(), ModSounds.BOSS_SCREAM, 4, 0.8f + want * 0.08f);
            ModSounds.at(sl, getX(), getY(), getZ(), ModSounds.RUMBLE, 4, 1);
        }
        // The color changes only when the phase reached is exactly 3 or 5.
        if (want == 3) bossBar.setColor(BossEvent.BossBarColor.PURPLE);
        if (want == 5) bossBar.setColor(BossEvent.BossBarColor.WHITE);
    }

    @Override
    public boolean hurt(DamageSource src, float amount) {
        // Immune to explosions, fire, lightning, falls, suffocation, wither and its own damage.
        if (src.is(DamageTypeTags.IS_EXPLOSION)
                || src.is(DamageTypeTags.IS_FIRE)
                || src.is(DamageTypeTags.IS_LIGHTNING)
                || src.is(DamageTypeTags.IS_FALL)
                || src.is(DamageTypes.IN_WALL)
                || src.is(DamageTypes.WITHER)
                || src.getEntity() == this) {
            // Rejected damage skips super.hurt entirely. The owner check covers the boss's TNT and
            // wither skulls, which are created with the boss as owner.
            return false;
        }
        return super.hurt(src, amount);
    }

    @Override
    public void die(DamageSource src) {
        // Base death handling runs first; everything below runs only on the server.
        super.die(src);
        if (!(level() instanceof ServerLevel sl)) return;

        // He drops this.
        spawnAtLocation(new ItemStack(Items.NETHER_STAR));

        ModSounds.at(sl, getX(), getY() + 2, getZ(), ModSounds.BOSS_SCREAM, 5, 0.6f);
        ModSounds.at(sl, getX(), getY(), getZ(), ModSounds.RUMBLE, 5, 0.8f);
        sl.sendParticles(ParticleTypes.SCULK_SOUL, getX(), getY() + 2, getZ(), 80, 1, 2, 1, 0.05);

        // Every player within 96 blocks is marked as having won and gets the closing lines.
        for (ServerPlayer sp : sl.getEntitiesOfClass(ServerPlayer.class, getBoundingBox().inflate(96))) {
            // Stores the win as a data attachment on each player found.
            sp.setData(ModAttachments.DEFEATED, true);
            // Closing lines are scheduled at 40, 100, 160 and so on, 60 apart, and skipped for any
            // player removed by then.
            int t = 40;
            for (String line : Lines.BOSS_DEATH) {
                Director.later(t, () -> {
                    if (!sp.isRemoved()) {
                        sp.sendSystemMessage(Component.literal(line).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
                    }
                });
                t += 60;
            }
        }
    }

    @Override
    public void startSeenByPlayer(ServerPlayer sp) {
        super.startSeenByPlayer(sp);
        // The boss bar follows entity tracking, so it appears and disappears as players come into
        // and leave tracking range.
        bossBar.addPlayer(sp);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer sp) {
        super.stopSeenByPlayer(sp);
        bossBar.removePlayer(sp);
    }
}
