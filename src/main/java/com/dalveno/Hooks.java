/*
 * Hooks game events on the server side: sleeping, respawning, breaking and placing blocks, killing
 * animals, and logging in and out. Most handlers first check the player's stage, then roll a
 * random chance, then either queue a delayed Overseer line or scare through Director.later, or add
 * interest. The login and logout handlers share the LAST_SEEN attachment: logout stores the
 * wall-clock time, and the next login measures the break from it.
 */
package com.dalveno;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Game-event hooks: beds, respawning, mining, placing, killing, and the login / logout
 * awareness.
 */
public final class Hooks {

    /**
     * A defeated player counts as stage 0, so every "stage >= n" check below fails for them;
     * otherwise the stage comes from Director.stage applied to the stored dread.
     */
    private static int stage(ServerPlayer player) {
        return player.getData(ModAttachments.DEFEATED) ? 0
                : Director.stage(player.getData(ModAttachments.DREAD));
    }

    @SubscribeEvent
    public static void onSleep(CanPlayerSleepEvent event) {
        // A bed already refused for another reason is left alone, so this never replaces the
        // game's own refusal.
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getProblem() != null) return;
        RandomSource rng = player.getRandom();
        // At stage 2 or above there is a one-in-four chance. A coin flip then picks either plain
        // NOT_SAFE, or OTHER_PROBLEM together with Presence.bedOccupied.
        if (stage(player) >= 2 && rng.nextInt(4) == 0) {
            if (rng.nextBoolean()) {
                event.setProblem(Player.BedSleepingProblem.NOT_SAFE);
            } else {
                event.setProblem(Player.BedSleepingProblem.OTHER_PROBLEM);
                Presence.bedOccupied(player);
            }
            Overseer.later(player, 30, Fmt.pick(rng, Lines.SLEEP));
            // The stage is read again here. The lambda checks isRemoved because the player may
            // leave before the 50-tick delay runs out.
            if (stage(player) >= 3) {
                Director.later(50, () -> { if (!player.isRemoved()) Scares.watcherBehind(player); });
            }
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Respawns after conquering the End are ignored.
        if (event.isEndConquered() || !(event.getEntity() instanceof ServerPlayer player)) return;
        if (stage(player) < 1) return;
        RandomSource rng = player.getRandom();
        if (rng.nextInt(3) == 0) {
            Overseer.later(player, 60, Fmt.pick(rng, Lines.DEATH));
        }
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (stage(player) < 1) return;
        // The diamond-ore reaction is a one-in-three roll. The sign interest needs no stage roll
        // because Interest.add does its own gating.
        if (event.getState().is(BlockTags.DIAMOND_ORES) && player.getRandom().nextInt(3) == 0) {
            Overseer.later(player, 40, Fmt.pick(player.getRandom(), Lines.DIAMONDS));
        }
        if (event.getState().is(Blocks.DARK_OAK_SIGN)) {
            Interest.add(player, 8f);
        }
    }

    /**
     * At high dread, and only while not defeated, it occasionally copies the block the player
     * just placed.
     */
    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (stage(player) < 3 || player.getData(ModAttachments.DEFEATED)) return;
        // Only one placement in 25 is copied.
        if (player.getRandom().nextInt(25) != 0) return;
        Presence.copyPlacement(player, event.getPos(), event.getPlacedBlock());
    }

    /** What you do to the animals. */
    @SubscribeEvent
    public static void onKill(LivingDeathEvent event) {
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getEntity() instanceof Animal)) return;
        RandomSource rng = player.getRandom();
        // Interest is added before any stage check, because Interest.add ignores it while the
        // player is inactive.
        Interest.add(player, 4f);
        if (stage(player) >= 2 && rng.nextInt(5) == 0) {
            // The line is picked now, at kill time, and only whispered 30 ticks later if the
            // player is still present.
            String line = Fmt.pick(rng, Lines.KILLED_ANIMAL);
            Director.later(30, () -> { if (!player.isRemoved()) Scares.whisper(player, line); });
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        if (!player.getData(ModAttachments.STARTED)) {
            // STARTED is set before the book is handed out, so the book is given once per player.
            // If the inventory is full, the book is dropped at the player instead.
            player.setData(ModAttachments.STARTED, true);
            ItemStack book = WorldActs.book(player, Lines.START_BOOK);
            if (!player.getInventory().add(book)) player.drop(book, false);
        }

        // Let the player know it remembers the break.
        long last = player.getData(ModAttachments.LAST_SEEN);
        long gap = System.currentTimeMillis() - last;
        // The gap is in milliseconds, and 600_000 is ten minutes. A zero LAST_SEEN is skipped. For
        // example, a 15-minute absence gives 900000, which passes, so the {gap} placeholder is
        // filled by Fmt.duration and the line is spoken 200 ticks later.
        if (last > 0 && gap > 600_000 && stage(player) >= 2) {
            String line = Fmt.pick(player.getRandom(), Lines.LOGIN)
                    .replace("{gap}", Fmt.duration(gap));
            Overseer.later(player, 200, line);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // This stores the time that the next onLogin subtracts from.
            player.setData(ModAttachments.LAST_SEEN, System.currentTimeMillis());
        }
    }

    private Hooks() {}
}
