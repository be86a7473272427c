package com.dalveno;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * It watches you back.
 *
 * Dread measures what HAS happened in the world. This measures what is happening to you
 * RIGHT NOW. Being stared at, sitting in the dark, killing animals and breaking dark oak
 * signs all build it up; at the top of the meter it stops being a spectator, and for a while
 * it hunts — zombies and skeletons start turning up near you, aimed at you.
 *
 * It is tracked per player, only from stage 1 on, and not once the player has defeated it.
 */
public final class Interest {

    /**
     * Interest runs from 0 to MAX; reaching MAX starts a frenzy.
     */
    public static final int MAX = 100;
    private static final int FRENZY_TICKS = 200;   // ten seconds of being hunted at the top
    private static final int AFTER_FRENZY = 600;   // then the Overseer goes quiet about it
    private static final float STARE_PER_QUARTER_SECOND = 3f;
    private static final float IN_THE_DARK = 3f;

    private static final class State {
        float value;
        int frenzy;     // ticks of active hunting
        int rest;       // ticks before it can be interested again
        /**
         * -1 never matches a real value, so the first sync always sends.
         */
        int sentValue = -1;
        boolean sentFrenzy;
        boolean sentActive;
        boolean warned; // gave the early warning this climb
    }

    /**
     * Keyed by player UUID and kept in memory only; nothing here is saved, and reset() clears it
     * all.
     */
    private static final Map<UUID, State> STATES = new HashMap<>();

    private static State state(ServerPlayer player) {
        return STATES.computeIfAbsent(player.getUUID(), id -> new State());
    }

    /** Interest only builds from stage 1 on, and not once the player has defeated it. */
    static boolean active(ServerPlayer player) {
        return Director.stage(player.getData(ModAttachments.DREAD)) >= 1
                && !player.getData(ModAttachments.DEFEATED);
    }

    /** A frenzy is running. */
    public static boolean inFrenzy(ServerPlayer player) {
        // Uses get rather than state() so asking never creates an entry.
        State s = STATES.get(player.getUUID());
        return s != null && s.frenzy > 0;
    }

    public static void add(ServerPlayer player, float amount) {
        if (!active(player)) return;
        State s = state(player);
        // While hunting or resting the meter is frozen; nothing adds to it.
        if (s.frenzy > 0 || s.rest > 0) return;
        s.value = Math.min(MAX, s.value + amount);
        // The warning fires once per climb, at 75 of 100, and is re-armed only when a frenzy ends.
        if (!s.warned && s.value >= MAX * 0.75f) {
            s.warned = true;
            Overseer.say(player, Fmt.pick(player.getRandom(), Lines.INTEREST_WARN));
        }
        if (s.value >= MAX) startFrenzy(player, s);
    }

    /** Called while the player is being stared at; adds interest every fifth watched tick. */
    public static void staring(ServerPlayer player, int watchedTicks) {
        // Five watched ticks is a quarter second at 20 ticks per second, so staring adds 12 per
        // second.
        if (watchedTicks % 5 == 0) add(player, STARE_PER_QUARTER_SECOND);
    }

    static void tick(ServerPlayer player) {
        State s = state(player);
        boolean active = active(player);
        // Dropping below stage 1 or defeating it wipes the meter, but frenzy and rest counters are
        // kept.
        if (!active) {
            s.value = 0;
            sync(player, s, false);
            return;
        }

        // Standing in the dark builds it up.
        if (player.tickCount % 40 == 0
                && player.level().getMaxLocalRawBrightness(player.blockPosition()) < 4) {
            add(player, IN_THE_DARK);
        }

        if (s.frenzy > 0) {
            frenzyTick(player, s);
        } else if (s.rest > 0) {
            s.rest--;
        }
        // Sync runs every tick but only sends when something shown has changed.
        sync(player, s, true);
    }

    private static void startFrenzy(ServerPlayer player, State s) {
        s.frenzy = FRENZY_TICKS;
        // Clamped so the drain in frenzyTick starts from the top.
        s.value = MAX; // interactions during frenzy have no effect
        player.sendSystemMessage(Component.literal("[Overseer] ")
                .withStyle(ChatFormatting.DARK_RED)
                .append(Component.literal(Fmt.pick(player.getRandom(), Lines.FRENZY_START))
                        .withStyle(ChatFormatting.RED, ChatFormatting.BOLD)));
        ModSounds.to(player, ModSounds.BOSS_SCREAM, 1f, 1.1f);
        ModSounds.to(player, ModSounds.RUMBLE, 0.8f, 1.0f);
    }

    private static void frenzyTick(ServerPlayer player, State s) {
        s.frenzy--;
        // Linear drain: with 200 ticks, 100 left gives value 50.
        s.value = MAX * s.frenzy / (float) FRENZY_TICKS; // drains as it hunts
        // A steady stream of threats — not a swarm.
        if (s.frenzy % 20 == 0 && s.frenzy > 0) {
            int count = 1 + player.getRandom().nextInt(2);
            for (int i = 0; i < count; i++) spawnHostile(player, 5, 11);
        }
        if (s.frenzy == 0) {
            s.value = 0;
            // 600 ticks, thirty seconds, before interest can build again.
            s.rest = AFTER_FRENZY;
            // Re-arms the 75% warning for the next climb.
            s.warned = false;
            player.sendSystemMessage(Component.literal(Lines.FRENZY_END)
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            ModSounds.to(player, ModSounds.BREATH, 0.6f, 0.8f);
        }
    }

    /** A plain zombie or skeleton spawned near the player, aggroed on them. */
    public static boolean spawnHostile(ServerPlayer player, int minDist, int maxDist) {
        RandomSource rng = player.getRandom();
        ServerLevel level = player.serverLevel();
        BlockPos near = Spots.ground(level, Spots.around(player, rng.nextFloat() * 360f,
                minDist + rng.nextInt(maxDist - minDist + 1)));
        if (near == null) return false;
        EntityType<? extends Mob> type = rng.nextBoolean() ? EntityType.ZOMBIE : EntityType.SKELETON;
        Mob mob = type.create(level);
        if (mob == null) return false;
        mob.moveTo(near.getX() + 0.5, near.getY(), near.getZ() + 0.5, rng.nextFloat() * 360f, 0f);
        // Finalized before setting the target so spawn setup cannot override it.
        EventHooks.finalizeMobSpawn(mob, level, level.getCurrentDifficultyAt(near),
                MobSpawnType.EVENT, null);
        mob.setTarget(player);
        level.addFreshEntity(mob);
        level.sendParticles(ParticleTypes.SMOKE, near.getX() + 0.5, near.getY() + 0.2,
                near.getZ() + 0.5, 12, 0.3, 0.1, 0.3, 0.02);
        return true;
    }

    private static void sync(ServerPlayer player, State s, boolean active) {
        // Sent as a truncated integer so fractional changes do not trigger packets.
        int value = (int) s.value;
        boolean frenzy = s.frenzy > 0;
        if (value == s.sentValue && frenzy == s.sentFrenzy && active == s.sentActive) return;
        s.sentValue = value;
        s.sentFrenzy = frenzy;
        s.sentActive = active;
        PacketDistributor.sendToPlayer(player,
                new ScarePayload(ScarePayload.INTEREST, value + "|" + (frenzy ? 1 : 0) + "|" + (active ? 1 : 0)));
    }

    static void reset() {
        STATES.clear();
    }

    private Interest() {}
}
