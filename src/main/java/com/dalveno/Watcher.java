package com.dalveno;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The Watcher: a humanoid whose behaviour (a {@link Mode}, a lifetime, a variant) is set when it is
 * spawned. Each mode is its own small state machine in {@link #tick()} that reacts to whether the
 * player is looking at it and how close they are. It cannot be damaged; it vanishes when its
 * lifetime runs out or when no player is near.
 */
public class Watcher extends PathfinderMob {

    public enum Mode {
        /** Stands still; vanishes when looked at, when approached, or after a while. */
        STARE,
        /** Vanishes once the player looks at it or it gets too close. */
        BEHIND,
        /** Follows the player while unwatched and freezes while watched; may grab on contact. */
        STALK,
        /** Keeps its distance, closing in only when far and unwatched; vanishes when watched or approached. */
        FOLLOW,
        /** Sprints at the player and triggers a jumpscare on contact, then vanishes. */
        RUSH,
        /** Stands still; vanishes when looked at for a while or approached. */
        STILL,
        /** Vanishes once the player turns toward it or comes close. */
        PERIPHERAL,
        /** Trails the player while unwatched; when watched, relocates behind them a few times before dissolving. */
        SHADOWING,
        /** Held in place at the player while the grab lasts. */
        GRAB,
        /** Stands fixed in place. */
        TRIAL,
        /** Runs at the player. */
        CHASE
    }

    /** Variant indices used by the renderer. */
    public static final int PALE = 0, SHADOW = 1, MIRROR = 2, EYES = 3;

    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.defineId(Watcher.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> GRABBING =
            SynchedEntityData.defineId(Watcher.class, EntityDataSerializers.BOOLEAN);

    private Mode mode = Mode.STARE;
    private int maxAge = 600;
    private int age;
    private int watchedTicks;
    private int relocations; // how many times a SHADOWING watcher has slipped behind you
    private double startDist = -1;

    public Watcher(EntityType<? extends Watcher> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.32D)
                .add(Attributes.FOLLOW_RANGE, 96.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(VARIANT, PALE);
        builder.define(GRABBING, false);
    }

    public int getVariant() { return entityData.get(VARIANT); }

    /** True for the scripted modes. */
    public boolean isScripted() {
        // RUSH counts as scripted here but, unlike the others, still feeds Interest, groans and
        // can be struck away.
        return mode == Mode.GRAB || mode == Mode.TRIAL || mode == Mode.CHASE || mode == Mode.RUSH;
    }

    public boolean isGrabbing() { return entityData.get(GRABBING); }

    public void setup(Mode mode, int maxAge, int variant) {
        this.mode = mode;
        this.maxAge = maxAge;
        this.entityData.set(VARIANT, variant);
    }

    /** Switches into the grab for up to 300 more ticks. */
    void grab() {
        this.mode = Mode.GRAB;
        // The grab ends relative to the current age, so a watcher close to its original lifetime
        // still gets the full 300 ticks.
        this.maxAge = this.age + 300;
        this.entityData.set(GRABBING, true);
        getNavigation().stop();
    }

    @Override
    public void tick() {
        super.tick();
        // All behaviour runs on the server only; clients just follow the synced variant and grab
        // flag.
        if (this.level().isClientSide) return;
        age++;

        Player player = this.level().getNearestPlayer(this, 128.0);
        // Lifetime and player checks come before any mode logic, so every mode, scripted ones
        // included, vanishes once age passes maxAge or no player is within 128 blocks.
        if (player == null || age > maxAge) { poof(); return; }

        // The body yaw is set directly each tick instead of through turning, so the model snaps to
        // face the player.
        this.getLookControl().setLookAt(player, 180, 180);
        // Lock body to face the player so the model points the right way.
        float yaw = Spots.yawTowards(this.getX(), this.getZ(), player.getX(), player.getZ());
        this.setYRot(yaw);
        this.yBodyRot = yaw;
        this.yHeadRot = yaw;

        boolean watched = isWatchedBy(player);
        double dist = this.distanceTo(player);
        // The first tick's distance is kept; STARE and STILL then vanish at half of it, capped at
        // 10 or 12 blocks. Spawning 30 blocks away, STARE goes at 10; spawning 14 away, it goes at
        // 7.
        if (startDist < 0) startDist = dist;
        if (watched) {
            watchedTicks++;
            // Staring feeds Interest in every mode except GRAB, TRIAL and CHASE, RUSH included.
            if (player instanceof ServerPlayer sp && mode != Mode.GRAB && mode != Mode.TRIAL && mode != Mode.CHASE)
                Interest.staring(sp, watchedTicks);
        }

        // An occasional groan when the player is near. Skipped during a grab or trial.
        if (mode != Mode.GRAB && mode != Mode.TRIAL && this.random.nextInt(260) == 0 && dist < 40) {
            this.level().playSound(null, this.blockPosition(), ModSounds.GROAN.get(), SoundSource.HOSTILE,
                    1.3F, 0.9F + this.random.nextFloat() * 0.2F);
        }

        switch (mode) {
            case STARE -> {
                // Vanishes on first real look once it's been up a beat, or once the player gets close.
                if (age > 20 && (watchedTicks > 50 || dist < Math.min(10.0, startDist * 0.5))) poof();
            }
            case BEHIND -> {
                if (watchedTicks > 10 || dist < 1.2) poof();
            }
            case STALK -> {
                if (watched) getNavigation().stop();
                else if (age % 10 == 0) getNavigation().moveTo(player, 1.0);
                // Contact is checked after navigation, so a watched watcher that is already within
                // 3 blocks still triggers contact.
                if (dist < 3.0) {
                    // Contact: a coin flip for a grab (if one can start); otherwise vanish.
                    if (player instanceof ServerPlayer sp && random.nextBoolean() && Grab.start(sp, this)) return;
                    poof();
                } else if (watchedTicks > 200) poof();
            }
            case FOLLOW -> {
                // Freeze whenever it's watched or already close; close in only when far away.
                if (watched || dist < 18.0) getNavigation().stop();
                else if (dist > 26.0 && age % 10 == 0) getNavigation().moveTo(player, 1.0);
                // With poof at under 10 blocks and freezing under 18, FOLLOW only moves when
                // beyond 26 blocks; between 18 and 26 it holds still.
                if (watchedTicks > 40 || dist < 10.0) poof();
            }
            case RUSH -> {
                // Speed 3.2 on top of the 0.32 base speed; the path is refreshed every 4 ticks to
                // keep up with a moving player.
                if (age % 4 == 0) getNavigation().moveTo(player, 3.2);
                if (dist < 1.8) caught(player);
            }
            case STILL -> {
                if (age > 20 && (watchedTicks > 60 || dist < Math.min(12.0, startDist * 0.5))) poof();
            }
            case PERIPHERAL -> {
                // Vanishes once the player turns toward it, or once it's this close.
                if (age > 10 && (lookedToward(player) > 0.75 || dist < 3.0)) poof();
            }
            case SHADOWING -> {
                shadowing(player, watched, dist);
            }
            case GRAB -> {
                holdOnto(player);
            }
            case TRIAL -> {
                // Stands fixed in place.
                getNavigation().stop();
            }
            case CHASE -> {
                // Run at the player, refreshing the path every few ticks.
                if (age % 5 == 0) getNavigation().moveTo(player, 1.25);
            }
        }
    }

    /** Trails the player while unwatched and far away, holding still otherwise. Once watched for long
     *  enough it slips behind the player again, up to three times, then dissolves. */
    private void shadowing(Player player, boolean watched, double dist) {
        // watchedTicks never drops while it is looked away from, so 16 watched ticks spread over
        // many looks also count.
        if (watchedTicks > 15) { // noticed → relocate behind the player, or dissolve
            smoke();
            BlockPos p = (player instanceof ServerPlayer sp)
                    ? Spots.ground(sp.serverLevel(), Spots.behind(sp, 120f, 26 + this.random.nextInt(10))) : null;
            // Relocations count only successful ground spots; on the fourth successful one, or
            // whenever no spot is found, it dissolves instead of teleporting.
            if (p != null && ++relocations <= 3) {
                this.teleportTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5);
                getNavigation().stop();
                // Without this reset, watchedTicks stays above 15 and it would relocate every tick
                // until it dissolves.
                watchedTicks = 0; // it "left sight"; let it be noticed again
            } else discard();
        } else if (watched || dist < 22.0) {
            getNavigation().stop(); // being watched, or already close → hold still
        } else if (dist > 34.0 && age % 10 == 0) {
            getNavigation().moveTo(player, 1.0); // out of view → quietly trail
        }
    }

    /** Keeps it at the held player; vanishes once the hold ends. */
    private void holdOnto(Player player) {
        if (player instanceof ServerPlayer sp && Grab.isHeld(sp)) {
            Vec3 s = Spots.around(sp, 0, 1.1);
            // Pitch is forced to 0 and Y follows the player, so it stays level with them while
            // held.
            this.moveTo(s.x, player.getY(), s.z, this.getYRot(), 0);
            getNavigation().stop();
        } else poof();
    }

    /** It reached you: play the jumpscare cue. */
    private void caught(Player player) {
        if (player instanceof ServerPlayer sp) {
            // caught ends with poof, so a RUSH watcher triggers the cue at most once.
            PacketDistributor.sendToPlayer(sp, new ScarePayload(ScarePayload.BLACKOUT, "8"));
            this.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    ModSounds.SHRIEK.get(), SoundSource.HOSTILE, 1.5F, 1.0F);
        }
        poof();
    }

    private void smoke() {
        if (this.level() instanceof ServerLevel sl) {
            // Dense smoke close to the body, with a quiet whisper.
            sl.sendParticles(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY() + 1.3, this.getZ(), 18, 0.25, 0.7, 0.25, 0.01);
            sl.sendParticles(ParticleTypes.SMOKE, this.getX(), this.getY() + 0.3, this.getZ(), 12, 0.3, 0.1, 0.3, 0.01);
            ModSounds.at(sl, this.getX(), this.getY() + 1.5, this.getZ(), ModSounds.WHISPER, 0.35F, 0.8F);
        }
    }

    /** Vanish in a puff of smoke. */
    public void poof() { smoke(); discard(); }

    /** How directly {@code player} is pointing their view at the watcher, as a dot product of their
     *  horizontal facing and the direction to it: about 1 = looking straight at it, near 0 = off to the
     *  side, negative = facing away. Unlike {@link #isWatchedBy} this needs no line of sight. */
    private double lookedToward(Player player) {
        Vec3 look = player.getViewVector(1f);
        Vec3 lookFlat = new Vec3(look.x, 0, look.z);
        Vec3 toWatcher = new Vec3(this.getX() - player.getX(), 0, this.getZ() - player.getZ());
        // A near-zero horizontal look vector (looking straight up or down) or a player standing on
        // the watcher counts as looking straight at it, so PERIPHERAL vanishes rather than
        // dividing by a zero length.
        if (lookFlat.lengthSqr() < 1.0e-4 || toWatcher.lengthSqr() < 1.0e-4) return 1.0;
        return lookFlat.normalize().dot(toWatcher.normalize());
    }

    /** True if the player is genuinely looking at it (centred-ish in their view and in line of sight). */
    boolean isWatchedBy(Player player) {
        Vec3 look = player.getViewVector(1f);
        Vec3 to = new Vec3(this.getX() - player.getX(), this.getEyeY() - player.getEyeY(), this.getZ() - player.getZ());
        double len = to.length();
        // Eye positions that coincide count as watched, which also avoids scaling by 1 / 0.
        if (len < 0.01) return true;
        double dot = look.dot(to.scale(1.0 / len));
        // Far away, the cone narrows: 0.97 is roughly a 14 degree half-angle, 0.92 roughly 23
        // degrees, so a distant watcher must sit nearer the crosshair to count as watched.
        double threshold = len > 20 ? 0.97 : 0.92; // narrower cone when far away
        return dot > threshold && player.hasLineOfSight(this);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // The scripted GRAB, TRIAL and CHASE modes ignore every hit, even /kill or the void; they
        // never take damage in any mode.
        if (!this.level().isClientSide && mode != Mode.GRAB && mode != Mode.TRIAL && mode != Mode.CHASE) {
            if (source.getEntity() instanceof ServerPlayer sp) {
                Interest.add(sp, 15f); // striking at one makes it one to watch
                poof();
            } else if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
                // /kill or the void: remove quietly.
                discard();
            }
        }
        // Returning false reports that no damage was taken, so health never changes.
        return false; // never takes damage
    }

    @Override
    public boolean causeFallDamage(float distance, float damageMultiplier, DamageSource source) { return false; }
    @Override
    public boolean isPushable() { return false; }
    /**
     * Never written to disk, so watchers do not survive a chunk unload or restart.
     */
    @Override
    public boolean shouldBeSaved() { return false; }
    /**
     * GRAB, TRIAL and CHASE watchers are kept when the player is far; every other mode may
     * despawn.
     */
    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return mode != Mode.GRAB && mode != Mode.TRIAL && mode != Mode.CHASE; }
}
