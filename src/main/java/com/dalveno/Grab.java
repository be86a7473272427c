package com.dalveno;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The grab: something latches on and you have to fight it off.
 * <p>
 * While one of these is running the player is held fast and slowed to a crawl.
 * Get free before the timer runs out and it lets go. Let it finish and it hurts you.
 */
public final class Grab {
    /** How long the client is given to struggle, in ticks. */
    public static final int STRUGGLE_TICKS = 20 * 6;
    /** The server waits a little longer than the client's struggle before it ends the hold. */
    private static final int SERVER_TIMEOUT = STRUGGLE_TICKS + 20 * 4;

    private record Hold(int watcherId, long started) {}

    private static final Map<UUID, Hold> holds = new HashMap<>();

    public static boolean isHeld(ServerPlayer player) {
        return holds.containsKey(player.getUUID());
    }

    static boolean start(ServerPlayer player) {
        // It comes up out of the floor beside you and latches on.
        BlockPos pos = Spots.ground(player.serverLevel(), Spots.around(player, 0, 1.3));
        var watcher = Scares.spawnEntity(player, pos != null ? pos : player.blockPosition(), Watcher.Mode.GRAB, 300, Watcher.SHADOW);
        // Returns false if no watcher could spawn, so the caller retries later.
        return watcher != null && start(player, watcher);
    }

    /** Starts a grab by an existing watcher. */
    static boolean start(ServerPlayer player, Watcher watcher) {
        if (isHeld(player) || player.isCreative() || player.isSpectator() || !player.isAlive()) return false;

        watcher.grab();
        DalveNo.LOGGER.info("Grab started");

        long now = player.serverLevel().getGameTime();
        holds.put(player.getUUID(), new Hold(watcher.getId(), now));

        // Held in place for as long as the hold can last.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, SERVER_TIMEOUT, 7, false, false, false));
        // Zero our own velocity or we keep flying after the slowdown bites.
        player.setDeltaMovement(Vec3.ZERO);
        // Makes the server resend the zeroed velocity to the client.
        player.hurtMarked = true;

        ModSounds.at(player.serverLevel(), player.getX(), player.getY(), player.getZ(), ModSounds.SHRIEK, 1.4f, 0.9f);
        ModSounds.to(player, ModSounds.HEARTBEAT, 1.0f, 1.2f);

        PacketDistributor.sendToPlayer(player,
                new ScarePayload(ScarePayload.GRAB, watcher.getId() + "|" + STRUGGLE_TICKS));

        // Hold on until your grip gives.
        Director.later(SERVER_TIMEOUT, () -> {
            var current = holds.get(player.getUUID());
            // started doubles as the hold's identity so a timeout from an earlier grab cannot end
            // a newer one.
            if (current == null || current.started() != now) return; // already struggled free
            finish(player, false);
        });
        return true;
    }

    /**
     * Called when the struggle ends.
     *
     * @param escaped true if you broke free, false if time ran out on you.
     */
    public static void finish(ServerPlayer player, boolean escaped) {
        // Removing first makes finish run at most once per hold, whether the client or the timeout
        // calls it.
        var hold = holds.remove(player.getUUID());
        if (hold == null) return;

        player.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
        // GRAB_END ends the struggle on the client.
        PacketDistributor.sendToPlayer(player, new ScarePayload(ScarePayload.GRAB_END, ""));

        Entity found = player.serverLevel().getEntity(hold.watcherId());
        var watcher = found instanceof Watcher w ? w : null;

        if (escaped) {
            // It lets go.
            player.serverLevel().playSound(null, player.blockPosition(),
                    SoundEvents.PLAYER_ATTACK_KNOCKBACK,
                    SoundSource.PLAYERS, 1f, 0.6f);
            if (player.getRandom().nextBoolean()) {
                Director.later(40, () -> {
                    if (!player.isRemoved()) {
                        Scares.whisper(player, Fmt.pick(player.getRandom(), new String[]{
                                "not yet", "next time", "you're stronger than the last one", "i'll hold on longer"}));
                    }
                });
            }
        } else {
            // Up to 8 damage but never below 1 health, so a failed grab cannot kill; at 1 health
            // or less nothing is dealt.
            float damage = Math.min(8f, player.getHealth() - 1f);
            if (damage > 0) {
                // Falls back to magic damage when the watcher is already gone.
                player.hurt(watcher != null ? player.damageSources().mobAttack(watcher) : player.damageSources().magic(), damage);
            }
            player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 120, 0, false, false, false));
            ModSounds.at(player.serverLevel(), player.getX(), player.getY(), player.getZ(), ModSounds.SHRIEK, 1.5f, 0.6f);
            ModSounds.to(player, ModSounds.STINGER, 0.8f, 0.9f);
        }

        if (watcher != null) watcher.poof();
    }

    static void reset() {
        holds.clear();
    }

    private Grab() {}
}
