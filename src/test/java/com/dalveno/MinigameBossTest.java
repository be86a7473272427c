/*
 * These tests drive a `Game` harness with text commands such as tick, click and key, and check its
 * output lines with `has`. `Grab` and `Trials` are started straight on the player. Payloads are
 * sent with `PacketDistributor`, and time is then advanced to see what happened. Trials are picked
 * at random, so the `trial` helper keeps starting one and undoing it until the wanted title shows.
 * Each test opens its own `Game` in a temporary directory and closes it through
 * try-with-resources.
 */
package com.dalveno;

import static com.dalveno.Game.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.PacketDistributor;

/** Jobs 10, 11, 13 and 17: the grab, the trials, the Signal and the boss, and crafting the Signal. */
class MinigameBossTest {
    /**
     * Matches a quoted key letter W, A, S or D, a space, and one of ^ < v >, with the letter
     * captured in group 1; for example the frame text "S v" in quotes yields S.
     */
    private static final Pattern KEY = Pattern.compile("\"([WASD]) [\\^<v>]\"");

    /**
     * Builds an array of n copies of one command, so 15 and "click" gives fifteen click commands
     * for a single `run` call.
     */
    private static String[] times(int n, String command) {
        return Collections.nCopies(n, command).toArray(String[]::new);
    }

    /**
     * Returns the first entity of the given type that is not removed, in the order `allEntities`
     * yields them, or null when there is none; callers assert it is not null before use.
     */
    private static <T extends Entity> T find(Game g, Class<T> type) {
        for (Entity e : g.level().allEntities()) if (type.isInstance(e) && !e.isRemoved()) return type.cast(e);
        return null;
    }

    /** Starts trials (picked at random) until the one with this title shows; returns what that showed. */
    private static List<String> trial(Game g, Path dir, String title) {
        // Allows up to 60 random picks before failing. `fail` is generic, so returning it
        // satisfies the `List` return type, but it throws before anything is returned.
        for (int i = 0; i < 60; i++) {
            // Each attempt must start, which holds only because the previous wrong pick was reset
            // and its watchers discarded below.
            assertTrue(Trials.start(g.player()));
            List<String> seen = g.run("tick 1", "frame " + dir.resolve("trial.png"));
            // A sequence draws its own screen; the overlay may still hold an older title.
            if (has(seen, '"' + title + '"') && (title.equals("SEAL IT AWAY") || !has(seen, "\"SEAL IT AWAY\""))) return seen;
            // Undoes the wrong trial in three steps: it resets trial state, discards every
            // `Watcher` it left behind and closes any open screen, so the next `Trials.start` can
            // succeed.
            Trials.reset();
            for (Entity e : g.level().allEntities()) if (e instanceof Watcher) e.discard();
            Minecraft.getInstance().setScreen(null);
        }
        return fail(title + " never came up");
    }

    /**
     * Returns a new array of the commands followed by the extras; the input array is left
     * untouched.
     */
    private static String[] with(String[] commands, String... more) {
        List<String> all = new ArrayList<>(Arrays.asList(commands));
        all.addAll(Arrays.asList(more));
        return all.toArray(String[]::new);
    }

    // ---- job 10: the grab ----

    @Test
    void aGrabHoldsThePlayerUntilClicksBreakFreeOrTimeRunsOut(@TempDir Path dir) {
        try (Game g = new Game(dir)) {
            // Starting a grab opens `GrabScreen` and applies slowness within one tick.
            assertTrue(Grab.start(g.player()));
            var held = g.run("tick 1", "status");
            assertTrue(has(held, "[screen] opened GrabScreen") && has(held, "minecraft:slowness"), held.toString());
            assertTrue(has(g.run("tick 10", "frame " + dir.resolve("grab.png")), "[frame] dalveno:watcher"), "the watcher holding the player fills the view");

            // Fifteen clicks are enough to break free: the screen closes, the watcher leaves, and
            // no effects or damage remain.
            var free = g.run(times(15, "click"));
            assertTrue(has(free, "[screen] closed GrabScreen"), free.toString());
            var after = g.run("tick 1", "status");
            assertTrue(has(after, "[entity] - dalveno:watcher") && has(after, "effects: none") && !has(after, "[hurt]"), after.toString());
            assertFalse(Grab.isHeld(g.player()));

            // A second grab is left without clicks for 125 ticks, so time runs out. It deals 8
            // damage from full health, leaving 12, and swaps slowness for darkness.
            assertTrue(Grab.start(g.player()));
            var lost = g.run("tick 125", "status");
            assertTrue(has(lost, "[screen] closed GrabScreen") && has(lost, "[hurt] 8.0 damage (mob_attack by dalveno:watcher), health 12.0")
                    && has(lost, "minecraft:darkness") && !has(lost, "slowness"), lost.toString());
            assertTrue(has(lost, "[entity] - dalveno:watcher"));
        }
    }

    @Test
    void aFailedGrabLeavesAtLeastOneHealthAndNeverKills(@TempDir Path dir) {
        try (Game g = new Game(dir)) {
            // At 5 health the failed grab deals only 4 damage, leaving exactly 1. The next failed
            // grab at 1 health deals none at all and still applies darkness.
            g.player().setHealth(5);
            assertTrue(Grab.start(g.player()));
            assertTrue(has(g.run("tick 125"), "[hurt] 4.0 damage"));
            assertEquals(1f, g.player().getHealth());

            assertTrue(Grab.start(g.player()));
            var out = g.run("tick 125");
            assertTrue(has(out, "[screen] closed GrabScreen") && !has(out, "[hurt]") && !has(out, "died"), out.toString());
            assertEquals(1f, g.player().getHealth());
            assertTrue(g.player().hasEffect(MobEffects.DARKNESS));
        }
    }

    @Test
    void noSecondGrabOrTrialWhileHeldAndNoneInCreative(@TempDir Path dir) {
        try (Game g = new Game(dir)) {
            assertTrue(Grab.start(g.player()));
            // While held, neither a second grab nor a trial can start.
            assertFalse(Grab.start(g.player()));
            assertFalse(Trials.start(g.player()));
            g.run("tick 1");
            // The player breaks free first, so the creative check below is not masked by an
            // ongoing grab.
            g.run(with(times(15, "click"), "tick 1"));
            assertFalse(Grab.isHeld(g.player()));

            // In creative both starts return false, and no grab screen opens.
            g.run("gamemode creative", "tick 2");
            assertFalse(Grab.start(g.player()));
            assertFalse(Trials.start(g.player()));
            assertFalse(has(g.run("tick 1", "status"), "GrabScreen"));
        }
    }

    @Test
    void lateStruggleAndSequencePayloadsDoNothing(@TempDir Path dir) {
        try (Game g = new Game(dir)) {
            assertTrue(Grab.start(g.player()));
            g.run("tick 1");
            g.run(with(times(15, "click"), "tick 50"));
            assertFalse(Grab.isHeld(g.player()));
            // Both payload kinds arrive 50 ticks after the grab ended. Neither may hurt the player
            // or apply darkness.
            PacketDistributor.sendToServer(new StrugglePayload(StrugglePayload.GRAB, false));
            PacketDistributor.sendToServer(new StrugglePayload(StrugglePayload.SEQUENCE, false));
            var late = g.run("tick 2");
            assertTrue(!has(late, "[hurt]") && !g.player().hasEffect(MobEffects.DARKNESS), late.toString());

            // A sequence result during another trial, or a grab result while nobody is held, leaves it running.
            trial(g, dir, "DON'T MOVE");
            PacketDistributor.sendToServer(new StrugglePayload(StrugglePayload.SEQUENCE, true));
            PacketDistributor.sendToServer(new StrugglePayload(StrugglePayload.GRAB, false));
            assertTrue(!has(g.run("tick 2"), "[hurt]") && Trials.isActive(g.player()));
            // The "DON'T MOVE" trial still ends in a win once the player stays still through the
            // extra ticks.
            assertTrue(has(g.run("tick 140", "frame " + dir.resolve("f.png")), "\"IT LEAVES\""));
        }
    }

    // ---- job 11: the trials ----

    @ParameterizedTest
    @ValueSource(strings = {"DON'T LOOK AT IT", "DON'T MOVE", "RUN", "LIGHT A TORCH", "SEAL IT AWAY"})
    void eachTrialIsSurvivedOrFailedByWhatThePlayerDoes(String title, @TempDir Path dir) {
        try (Game g = new Game(dir)) {
            // The torches are used by "LIGHT A TORCH", which is won by placing one at the player's
            // feet.
            g.run("give minecraft:torch 4");
            String frame = "frame " + dir.resolve("f.png");
            var shown = trial(g, dir, title);
            var feet = g.player().blockPosition();
            String torch = feet.getX() + " " + feet.getY() + " " + feet.getZ();
            // The winning input depends on the title. The default branch is "SEAL IT AWAY", which
            // is won by typing the six keys read from its frame.
            String[] survive = switch (title) {
                case "DON'T LOOK AT IT" -> new String[]{"tick 120"};
                case "DON'T MOVE" -> new String[]{"tick 140"};
                case "RUN" -> new String[]{"sprint on", "walk 26", "sprint off"};
                case "LIGHT A TORCH" -> new String[]{"place " + torch + " torch", "tick 1"};
                default -> keys(shown);
            };
            // One tick and a frame capture the end title; the following 40 ticks let the win line
            // appear in chat.
            var won = g.run(with(survive, "tick 1", frame, "tick 40"));
            assertTrue(has(won, "\"IT LEAVES\"") && !has(won, "[hurt]"), won.toString());
            assertTrue(Arrays.stream(Lines.TRIAL_WIN).anyMatch(l -> has(won, "[chat] " + l)), won.toString());
            // Takes the placed torch back out before the second trial of the same title starts.
            if (title.equals("LIGHT A TORCH")) g.run("break " + torch);

            shown = trial(g, dir, title);
            Watcher w = find(g, Watcher.class);
            assertNotNull(w);
            // Builds the yaw that faces the watcher as atan2(-dx, dz) in degrees, with pitch 0. A
            // watcher straight along +z gives yaw 0; one straight along +x with dz 0 gives -90.
            String toward = (float) Math.toDegrees(Math.atan2(-(w.getX() - g.player().getX()), w.getZ() - g.player().getZ())) + " 0";
            String[] lose = switch (title) {
                case "DON'T LOOK AT IT" -> new String[]{"look " + toward};
                case "DON'T MOVE" -> new String[]{"walk 1"};
                // Sends a key that cannot match the first expected one: S when the first is W,
                // otherwise W.
                case "SEAL IT AWAY" -> new String[]{"key " + (keys(shown)[0].endsWith("W") ? "S" : "W")};
                // "RUN" and "LIGHT A TORCH" are lost by doing nothing until time runs out.
                default -> new String[0];
            };
            var lost = g.run(lose);
            // Caught, or out of time.
            for (int t = 0; t < 250 && Trials.isActive(g.player()); t++) lost.addAll(g.run("tick 1"));
            lost.addAll(g.run("tick 1", frame, "status", "tick 40"));
            // A lost trial deals 6 magic damage from full health, leaving 14, and applies
            // darkness.
            assertTrue(has(lost, "\"IT GOT YOU\"") && has(lost, "[hurt] 6.0 damage (magic), health 14.0")
                    && has(lost, "minecraft:darkness"), lost.toString());
            assertTrue(Arrays.stream(Lines.TRIAL_LOSE).anyMatch(l -> has(lost, "[chat] " + l)), lost.toString());
            assertFalse(Trials.isActive(g.player()));
        }
    }

    /** The sequence screen's keys, as key commands. */
    private static String[] keys(List<String> frame) {
        List<String> keys = new ArrayList<>();
        // The frame lines are joined so that every key on the sequence screen is found in screen
        // order.
        Matcher m = KEY.matcher(String.join("\n", frame));
        while (m.find()) keys.add("key " + m.group(1));
        // The sequence screen must show exactly six keys.
        assertEquals(6, keys.size(), frame.toString());
        return keys.toArray(String[]::new);
    }

    @Test
    void aFailedTrialNeverKillsButRaisesInterest(@TempDir Path dir) {
        try (Game g = new Game(dir)) {
            // Dread is set and interest raised to 65 before failing at 1 health. The loss must
            // then deal no damage, apply darkness and push interest far enough for a warning.
            g.player().setData(ModAttachments.DREAD, 3600);
            Interest.add(g.player(), 65);
            g.player().setHealth(1);
            trial(g, dir, "DON'T MOVE");
            var out = g.run("walk 1", "tick 1", "status");
            assertTrue(!has(out, "[hurt]") && has(out, "minecraft:darkness"), out.toString());
            assertEquals(1f, g.player().getHealth());
            // Warning lines use a {name} placeholder, which is replaced with the player's name,
            // Player, before matching.
            assertTrue(Arrays.stream(Lines.INTEREST_WARN).anyMatch(l -> has(out, "[chat] [Overseer] " + l.replace("{name}", "Player"))), out.toString());
        }
    }

    @Test
    void aWrongKeyStartsTheSequenceOver(@TempDir Path dir) {
        try (Game g = new Game(dir)) {
            // The second key is swapped for a wrong one: S if it was W, otherwise W.
            String[] keys = keys(trial(g, dir, "SEAL IT AWAY"));
            String wrong = keys[1].endsWith("W") ? "key S" : "key W";
            // Sends the first key, the wrong key, then keys two to six. With W A S D W A this
            // sends W, the wrong key, then A S D W A. After the restart, those five alone do not
            // complete the sequence, so the trial stays open.
            List<String> broken = new ArrayList<>(List.of(keys[0], wrong));
            broken.addAll(Arrays.asList(keys).subList(1, 6));
            var out = g.run(broken.toArray(String[]::new));
            assertTrue(!has(out, "[screen] closed") && Trials.isActive(g.player()), out.toString());
            // Typing the full six keys afterwards still wins, showing the sequence restarted
            // rather than ended.
            assertTrue(has(g.run(with(keys, "tick 1", "frame " + dir.resolve("f.png"))), "\"IT LEAVES\""));
        }
    }

    // ---- job 13: the Signal and the boss ----

    @Test
    void theSignalSummonsTheBossThatFightsSpeaksAtItsPhasesAndStaysDefeated(@TempDir Path dir) {
        try (Game g = new Game(dir)) {
            // Using the Signal on the block at 0 63 0 spawns the boss at 0.5 68.0 0.5 with a
            // visual-only effect, and consumes the item.
            var use = g.run("give dalveno:overseer_signal", "select 1", "use 0 63 0", "inv");
            assertTrue(has(use, "[entity] + dalveno:overseer") && has(use, "at 0.5 68.0 0.5") && has(use, "(visual only)"), use.toString());
            assertTrue(Arrays.stream(Lines.BOSS_SUMMON).anyMatch(l -> has(use, "[chat] [Overseer] " + l)), use.toString());
            assertTrue(has(use, "[use] consume") && !has(use, "overseer_signal x1"), use.toString());
            OverseerBoss boss = find(g, OverseerBoss.class);
            assertNotNull(boss);

            var start = boss.position();
            var fight = g.run("tick 120");
            // After 120 ticks the boss has moved more than 3 blocks from its spawn and stays
            // within 16 blocks of the player.
            assertTrue(boss.position().distanceTo(start) > 3 && boss.position().distanceTo(g.player().position()) < 16, boss + " " + g.player());
            // Any one of these attack traces in the 120 ticks is enough to pass.
            assertTrue(List.of("blaze.shoot", "minecraft:tnt", "sonic_charge", "prepare_summon", "enderman.teleport", "stinger",
                    "wither.shoot", "boss_roar at", "cast_spell", "mirror_move", "guardian.attack", "boss_scream", "lightning_bolt #")
                    .stream().anyMatch(a -> has(fight, a)), fight.toString());

            g.run("give minecraft:netherite_sword", "select 1");
            List<String> hits = new ArrayList<>();
            // Twelve attack-and-tick rounds with a netherite sword must bring out all five phase
            // lines and the boss bar's colour changes.
            for (int i = 0; i < 12; i++) hits.addAll(g.run("attack " + boss.getId() + " 4", "tick 1"));
            String[] phases = {"That was a mistake, Player.", "You can hurt me. Interesting.", "Stop. STOP.",
                    "I can see the edges of the world", "please. I can stop."};
            for (String p : phases) assertTrue(has(hits, "[chat] [Overseer] " + p), p + " in " + hits);
            assertTrue(has(hits, "[bossbar] colour \"The Overseer\"") && has(hits, "% purple") && has(hits, "% white"), hits.toString());

            // One final attack and 200 ticks finish the fight. The tick count also covers the
            // nether star drop, the bar's removal and every death line.
            var death = g.run("attack " + boss.getId() + " 10", "tick 200");
            assertTrue(has(death, "minecraft:nether_star") && has(death, "[bossbar] removed"), death.toString());
            for (String line : Lines.BOSS_DEATH) assertTrue(has(death, "[chat] " + line), line);
            assertTrue(g.player().getData(ModAttachments.DEFEATED));

            // After defeat, 20000 ticks pass in which the only chat line allowed is the player's
            // own, and no watcher or screen appears.
            var quiet = g.run("tick 20000", "chat hello", "tick 200");
            assertTrue(quiet.stream().noneMatch(l -> l.startsWith("[chat]") && !l.equals("[chat] <Player> hello")), quiet.toString());
            assertTrue(!has(quiet, "dalveno:watcher") && !has(quiet, "[screen]"), quiet.toString());
        }
    }

    @Test
    void theBossFightsTheSurvivalPlayerPastANearerCreativeOne(@TempDir Path dir) {
        try (Game g = new Game(dir)) {
            var server = Minecraft.getInstance().getSingleplayerServer();
            // A second player logs in. The first then turns creative and teleports to 0 64 28,
            // close to the boss at 0 70 30.
            var steve = server.login("Steve", new ClientPacketListener(Minecraft.getInstance(), l -> {}));
            g.run("summon dalveno:overseer 0 70 30", "gamemode creative", "tp 0 64 28");
            OverseerBoss boss = find(g, OverseerBoss.class);
            double before = boss.distanceTo(steve);
            g.run("tick 120");
            // The boss must close at least 3 blocks on the survival player within 120 ticks.
            assertTrue(boss.distanceTo(steve) < before - 3, boss + " " + steve);
        }
    }

    @Test
    void theBossIgnoresItsImmuneDamage(@TempDir Path dir) {
        try (Game g = new Game(dir)) {
            g.run("summon dalveno:overseer 0 70 8");
            OverseerBoss boss = find(g, OverseerBoss.class);
            var from = g.player().damageSources();
            // The wither skull exists only to build a `witherSkull` damage source from the boss.
            var skull = new net.minecraft.world.entity.projectile.WitherSkull(g.level(), boss, boss.getViewVector(1));
            assertFalse(boss.hurt(from.explosion(null, null), 50));
            assertFalse(boss.hurt(from.onFire(), 50));
            assertFalse(boss.hurt(from.lightningBolt(), 50));
            assertFalse(boss.hurt(from.witherSkull(skull, boss), 50));
            assertFalse(boss.hurt(from.sonicBoom(boss), 50));
            // None of the five immune sources changed health from 400. A 50-point player attack
            // then leaves 350.
            assertEquals(400f, boss.getHealth());
            assertTrue(boss.hurt(from.playerAttack(g.player()), 50));
            assertEquals(350f, boss.getHealth());
        }
    }

    @Test
    void bossPhasesOnlyGoUp(@TempDir Path dir) {
        try (Game g = new Game(dir)) {
            g.run("summon dalveno:overseer 0 70 8");
            OverseerBoss boss = find(g, OverseerBoss.class);
            // Health 160 of 400 brings out only the third-phase line. Healing to 400 and dropping
            // to 240 produce no further lines, since phases never go back. Health 20 then brings
            // out the last line.
            boss.setHealth(160);
            var third = g.run("tick 1");
            assertTrue(has(third, "Stop. STOP.") && has(third, "purple") && !has(third, "That was a mistake"), third.toString());
            boss.setHealth(400);
            var healed = g.run("tick 1", "status");
            assertTrue(!has(healed, "[chat] [Overseer]") && has(healed, "\"The Overseer\" 100% purple"), healed.toString());
            boss.setHealth(240);
            assertFalse(has(g.run("tick 1"), "[chat] [Overseer]"));
            boss.setHealth(20);
            var last = g.run("tick 1");
            assertTrue(has(last, "please. I can stop.") && has(last, "white"), last.toString());
        }
    }

    // ---- job 17: crafting the Signal ----

    @Test
    void theSignalIsCraftedOnlyFromAllItsIngredients(@TempDir Path dir) {
        try (Game g = new Game(dir)) {
            // Three diamonds and four ender eyes fall one diamond and one echo shard short. The
            // failed craft leaves the inventory unchanged.
            var few = g.run("give minecraft:diamond 3", "give minecraft:ender_eye 4", "craft dalveno:overseer_signal", "inv");
            assertTrue(has(few, "[craft] cannot craft dalveno:overseer_signal, missing 1 minecraft:diamond, 1 minecraft:echo_shard"), few.toString());
            assertTrue(has(few, "minecraft:diamond x3") && has(few, "minecraft:ender_eye x4") && !has(few, "overseer_signal x1"), few.toString());

            // Adding the missing diamond and echo shard lets the craft succeed, and it uses up
            // every ingredient.
            var made = g.run("give minecraft:diamond 1", "give minecraft:echo_shard 1", "craft dalveno:overseer_signal", "inv");
            assertTrue(has(made, "[craft] crafted 1 dalveno:overseer_signal") && has(made, "dalveno:overseer_signal x1 \"Overseer Signal\""), made.toString());
            assertTrue(!has(made, "minecraft:diamond x") && !has(made, "ender_eye x") && !has(made, "echo_shard x"), made.toString());
        }
    }
}
