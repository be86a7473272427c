package com.dalveno;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Decides when each player is frightened.
 * <p>
 * The core rule is <b>dread</b>: a counter that climbs every tick while you are
 * alive and not spectating. The effects fire on a randomised timer whose cadence
 * tightens as dread rises, and which counts down twice as fast at night.
 */
public final class Director {
    /** A delayed action, counted down in server ticks. */
    private static final class Task {
        int ticks;
        final Runnable action;
        Task(int ticks, Runnable action) { this.ticks = ticks; this.action = action; }
    }

    /**
     * Ticks before the first scare check for a new player; at normal speed 6 per tick that is 150
     * ticks.
     */
    private static final int FIRST_DELAY = 900;
    private static final int QUIET_AFTER_BIG = 20 * 120;

    private static final Map<UUID, Integer> cooldowns = new HashMap<>();
    private static final Map<UUID, Integer> minigames = new HashMap<>();

    /** Minigames are rare and have to be earned, or they stop being terrifying. */
    private static final int MINIGAME_FIRST = 20 * 300;
    private static final int MINIGAME_GAP = 20 * 600;
    private static final int MINIGAME_RETRY = 20 * 10;

    private static final List<Task> pending = new ArrayList<>();

    /** Run an action a number of ticks from now, on the server thread. */
    public static void later(int ticks, Runnable action) {
        pending.add(new Task(ticks, action));
    }

    /** Stop escalating someone for a while. */
    public static void quiet(ServerPlayer player, int ticks) {
        cooldowns.merge(player.getUUID(), ticks, Integer::sum);
    }

    /** Where a point of dread puts you, from stage 0 up to 4. */
    public static int stage(int dread) {
        // At 6 dread per tick stage 1 starts after 600 ticks (30 seconds); slow mode doubles every
        // threshold's time.
        if (dread < 3600) return 0;
        if (dread < 12000) return 1;
        if (dread < 30000) return 2;
        if (dread < 54000) return 3;
        return 4;
    }

    private static int nextDelay(RandomSource random, int stage) {
        return switch (stage) {
            case 1 -> 1500 + random.nextInt(2100);
            case 2 -> 1200 + random.nextInt(1800);
            case 3 -> 900 + random.nextInt(1500);
            default -> 700 + random.nextInt(1300);
        };
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.isSpectator() || !player.isAlive()) return;

        // The director dilates with the game: in slow mode it runs at half the ticks.
        int speed = Config.speed();
        int dread = player.getData(ModAttachments.DREAD) + speed;
        player.setData(ModAttachments.DREAD, dread);
        Interest.tick(player);
        Trials.tick(player);

        if (player.getData(ModAttachments.DEFEATED)) return;
        // No new scares during a frenzy, a grab or a trial.
        if (Interest.inFrenzy(player) || Grab.isHeld(player) || Trials.isActive(player)) return;

        UUID id = player.getUUID();

        // Minigames run on their own clock, slower than the scares: they are the
        // main event and should be earned.
        if (stage(dread) >= 2) {
            // Starts at MINIGAME_FIRST only once stage 2 is reached, so the first minigame waits
            // that long after it.
            int mg = minigames.getOrDefault(id, MINIGAME_FIRST) - speed;
            if (mg <= 0) {
                boolean started = player.getRandom().nextInt(3) == 0 ? Grab.start(player) : Trials.start(player);
                // A failed start retries after MINIGAME_RETRY; a success waits between one and two
                // MINIGAME_GAPs.
                mg = started ? MINIGAME_GAP + player.getRandom().nextInt(MINIGAME_GAP) : MINIGAME_RETRY;
                // max, not sum, so an already longer cooldown is kept.
                if (started) cooldowns.merge(id, 400, Math::max); // do not scare over the top of it
            }
            minigames.put(id, mg);
            // Checked again because a minigame may have just started this tick.
            if (Grab.isHeld(player) || Trials.isActive(player)) return;
        }

        int cooldown = cooldowns.getOrDefault(id, FIRST_DELAY) - speed;
        // At night the cooldown drops twice per tick.
        if (player.level().isNight()) cooldown -= speed;
        if (cooldown > 0) {
            cooldowns.put(id, cooldown);
            return;
        }

        int stage = stage(dread);
        if (stage == 0) {
            // Stage 0 rechecks every 200 dread-ticks rather than drawing a real delay.
            cooldowns.put(id, 200);
            return;
        }

        int next = nextDelay(player.getRandom(), stage);
        try {
            if (Scares.pick(player, stage)) {
                // A full setpiece earns a real rest, not just the usual gap.
                next += QUIET_AFTER_BIG;
            }
        } catch (Exception e) {
            DalveNo.LOGGER.error("Scare failed", e);
        }
        cooldowns.put(id, next);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Once a second, let each level update its temporary blocks.
        if (event.getServer().getTickCount() % 20 == 0) {
            for (ServerLevel level : event.getServer().getAllLevels()) {
                TempBlocks.tick(level);
            }
        }

        if (pending.isEmpty()) return;
        var due = new ArrayList<Task>();
        // Tasks are collected first and run after removeIf, so an action that calls later() cannot
        // modify the list mid-iteration.
        pending.removeIf(task -> {
            if (--task.ticks <= 0) { due.add(task); return true; }
            return false;
        });
        for (var task : due) {
            try {
                task.action.run();
            } catch (Exception e) {
                DalveNo.LOGGER.error("Delayed scare failed", e);
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        pending.clear();
        cooldowns.clear();
        minigames.clear();
        Scares.reset();
        Interest.reset();
        Conversation.reset();
        Grab.reset();
        Trials.reset();
    }

    private Director() {}
}
