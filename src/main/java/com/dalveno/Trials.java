/*
 * Timed trials per player: start picks a kind, spawns a watcher near the player and tells the
 * client to show it. tick, called per player, checks the kind's win and lose conditions and the
 * countdown, and the client's sequence result can also end a trial. end removes the record and the
 * watcher and tells the client. It then either plays a success sound and schedules a whisper, or
 * applies damage, darkness, a shriek and added interest. Active trials live only in a static map,
 * so they are not saved, and reset drops them all.
 */
package com.dalveno;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/** Trials: short timed challenges with a watcher spawned nearby. A failed trial costs health, brings darkness
 * and raises interest; a survived one ends with a whisper. */
public final class Trials {

    enum Kind { DONT_LOOK, HOLD_STILL, RUN, LIGHT, SEQUENCE }

    /**
     * Mutable per-trial state: ticks counts down from the kind's duration, watcherId is an entity
     * id in the player's level (-1 until spawned), and start is where the player stood.
     */
    private static final class Active {
        Kind kind;
        int ticks;
        int watcherId = -1;
        Vec3 start;
    }

    private static final Map<UUID, Active> active = new HashMap<>();

    public static boolean isActive(ServerPlayer player) {
        return active.containsKey(player.getUUID());
    }

    static boolean start(ServerPlayer player) {
        // Only one trial at a time per player, and none while grabbed or in creative or spectator
        // mode.
        if (isActive(player) || Grab.isHeld(player) || player.isCreative() || player.isSpectator()) {
            return false;
        }
        var r = player.getRandom();
        var kinds = new ArrayList<Kind>(List.of(Kind.DONT_LOOK, Kind.HOLD_STILL, Kind.RUN, Kind.SEQUENCE));
        // LIGHT is offered only to players carrying at least one torch, so each kind is picked
        // with chance 1/4 or 1/5.
        if (player.getInventory().countItem(Items.TORCH) > 0) kinds.add(Kind.LIGHT);
        var kind = kinds.get(r.nextInt(kinds.size()));

        var a = new Active();
        a.kind = kind;
        a.start = player.position();

        Watcher w;
        String title = "";
        String subtitle = "";
        switch (kind) {
            case DONT_LOOK -> {
                float side = r.nextBoolean() ? 1 : -1;
                // Spawned 4 blocks away at 100 to 149 degrees off the player's facing, to one side
                // chosen at random.
                w = spawn(player, side * (100 + r.nextInt(50)), 4, Watcher.Mode.TRIAL);
                a.ticks = 20 * 6;
                title = "DON'T LOOK AT IT";
                subtitle = "It is right beside you. Keep your eyes away.";
            }
            case HOLD_STILL -> {
                w = spawn(player, 180, 7, Watcher.Mode.TRIAL);
                Presence.circlingSteps(player);
                a.ticks = 20 * 7;
                title = "DON'T MOVE";
                subtitle = "It hunts by sound.";
            }
            case RUN -> {
                w = spawn(player, 180, 12, Watcher.Mode.CHASE);
                a.ticks = 20 * 10;
                title = "RUN";
                subtitle = "Get far away from here. Now.";
            }
            case LIGHT -> {
                w = spawn(player, 180, 9, Watcher.Mode.TRIAL);
                a.ticks = 20 * 10;
                title = "LIGHT A TORCH";
                subtitle = "It cannot stand the light.";
            }
            default -> {
                // SEQUENCE gets no title because its client message carries the keys instead.
                w = spawn(player, 0, 2, Watcher.Mode.TRIAL); // sequence: right in front of the player
                a.ticks = 20 * 7;
            }
        }
        // When no spot is found, nothing is recorded and no message is sent.
        if (w == null) {
            DalveNo.LOGGER.info("Trial {} could not find room to start", kind);
            return false;
        }
        a.watcherId = w.getId();
        active.put(player.getUUID(), a);
        ModSounds.to(player, ModSounds.STINGER, 1, 1);
        if (kind == Kind.SEQUENCE) {
            // Six random keys out of WASD.
            var keys = new StringBuilder();
            // Keys may repeat, e.g. "WSSADW".
            for (int i = 0; i < 6; i++) keys.append("WASD".charAt(r.nextInt(4)));
            PacketDistributor.sendToPlayer(player, new ScarePayload(ScarePayload.SEQUENCE, keys + "|100"));
        } else {
            // Pipe-separated text; e.g. RUN sends "RUN|Get far away from here. Now.|200".
            PacketDistributor.sendToPlayer(player, new ScarePayload(ScarePayload.TRIAL, title + "|" + subtitle + "|" + a.ticks));
        }
        DalveNo.LOGGER.info("Trial started: {}", kind);
        return true;
    }

    private static @Nullable Watcher spawn(ServerPlayer player, float yaw, double dist, Watcher.Mode mode) {
        // First try the exact spot, then widening angles and jittered distances.
        var r = player.getRandom();
        for (int attempt = 0; attempt < 16; attempt++) {
            // Attempt 0 uses the exact yaw and distance. Later attempts spread up to plus or minus
            // 20 degrees per attempt number, capped at 100 from attempt 5, and shift the distance
            // by up to 2 blocks, never below 1.5.
            float spread = attempt == 0 ? 0 : (r.nextFloat() - 0.5f) * 40 * Math.min(attempt, 5);
            double d = attempt == 0 ? dist : Math.max(1.5, dist + (r.nextDouble() - 0.5) * 4);
            var pos = Spots.ground(player.serverLevel(), Spots.around(player, yaw + spread, d));
            var w = Scares.spawnEntity(player, pos, mode, 20 * 20, Watcher.SHADOW);
            if (w != null) return w;
        }
        return null;
    }

    static void tick(ServerPlayer player) {
        var a = active.get(player.getUUID());
        if (a == null) return;
        // Decremented before the checks, so a 120-tick trial times out on its 120th tick.
        a.ticks--;
        // A missing or despawned watcher reads as null; after that DONT_LOOK can only time out,
        // and RUN can no longer be lost by being caught.
        var w = player.serverLevel().getEntity(a.watcherId) instanceof Watcher found ? found : null;

        switch (a.kind) {
            case DONT_LOOK -> {
                if (w != null && w.isWatchedBy(player)) end(player, false);
                else if (a.ticks <= 0) end(player, true);
            }
            case HOLD_STILL -> {
                // Moving more than half a block horizontally, or sprinting, fails at once;
                // vertical movement is not counted.
                if (player.position().subtract(a.start).horizontalDistance() > 0.5 || player.isSprinting()) {
                    end(player, false);
                } else if (a.ticks <= 0) end(player, true);
            }
            case RUN -> {
                // Distance is checked before being caught, so reaching 25 blocks wins even on the
                // tick the watcher closes in.
                if (player.position().subtract(a.start).horizontalDistance() >= 25) end(player, true);
                else if ((w != null && w.distanceTo(player) < 1.6) || a.ticks <= 0) end(player, false);
            }
            case LIGHT -> {
                var pos = player.blockPosition();
                // Only block light counts, so daylight does not pass the trial.
                if (player.serverLevel().getBrightness(LightLayer.BLOCK, pos) >= 11) {
                    end(player, true);
                } else if (a.ticks <= 0) end(player, false);
            }
            // Success only comes through sequenceResult; here the trial can only time out.
            case SEQUENCE -> { if (a.ticks <= 0) end(player, false); }
        }
    }

    /** From the client: the sequence was entered (or failed). */
    public static void sequenceResult(ServerPlayer player, boolean success) {
        var a = active.get(player.getUUID());
        // Results for another kind, or after the trial has ended, are ignored.
        if (a != null && a.kind == Kind.SEQUENCE) end(player, success);
    }

    private static void end(ServerPlayer player, boolean success) {
        // Removing first makes later calls for the same trial do nothing.
        var a = active.remove(player.getUUID());
        if (a == null) return;
        if (player.serverLevel().getEntity(a.watcherId) instanceof Watcher w) w.poof();
        PacketDistributor.sendToPlayer(player, new ScarePayload(ScarePayload.TRIAL_END, success ? "1" : "0"));
        DalveNo.LOGGER.info("Trial {} ended: {}", a.kind, success ? "survived" : "failed");
        RandomSource r = player.getRandom();
        if (success) {
            player.serverLevel().playSound(null, player.blockPosition(), SoundEvents.BEACON_DEACTIVATE,
                    SoundSource.HOSTILE, 1f, 0.6f);
            // The whisper comes 40 ticks later and is skipped if the player entity has been
            // removed by then.
            Director.later(40, () -> { if (!player.isRemoved()) Scares.whisper(player, Fmt.pick(r, Lines.TRIAL_WIN)); });
        } else {
            // Damage is capped at 6 and at health minus 1: at 4 health it is 3, and at 1 or less
            // it is skipped.
            float hurt = Math.min(6f, player.getHealth() - 1);
            if (hurt > 0) player.hurt(player.damageSources().magic(), hurt);
            player.addEffect(new MobEffectInstance(
                    MobEffects.DARKNESS, 20 * 5, 0, false, false, false));
            ModSounds.at(player.serverLevel(), player.getX(), player.getY(), player.getZ(), ModSounds.SHRIEK, 1.4f, 0.8f);
            Interest.add(player, 10f);
            Director.later(40, () -> { if (!player.isRemoved()) Scares.whisper(player, Fmt.pick(r, Lines.TRIAL_LOSE)); });
        }
    }

    /**
     * Drops all active trials without removing their watchers or notifying clients.
     */
    static void reset() { active.clear(); }

    private Trials() {}
}
