/*
 * These tests cover the scare library, interest and its frenzy, the world hooks and the `Watcher`
 * modes, each driven through a `Game` harness. Some tests also pass a number to `Game`. `scene`
 * builds a shared set of blocks, animals and chat for the scare tests to act on. `errorsDuring`
 * captures `System.err` around long runs to check that no error was logged. Interest is reset
 * between cases, and `Director.quiet` is called where a test needs only the behaviour it triggers
 * itself.
 */
package com.dalveno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.Vec3;

/** Jobs 5, 8, 9 and 12: the scare library, interest and the frenzy, the game hooks, the Watcher. */
class ScaresAndHooksTest {
    /**
     * The prefix of every chat line spoken by the Overseer.
     */
    private static final String VOICE = "[chat] [Overseer] ";

    /** Doors, a chest, torches, flowers, a campfire, a tree, animals, a villager, a bed far off, and something said. */
    private static void scene(Game game) {
        // Sets up the blocks, mobs, items and chat line the scares act on. The bed and spawn point
        // are placed 40 blocks away on both axes.
        game.run("setblock 3 64 3 oak_door", "setblock 5 64 -2 chest", "setblock -3 64 2 torch", "setblock -6 64 -4 torch",
                "setblock 8 64 8 torch", "setblock 2 64 -6 dandelion", "setblock 3 64 -6 poppy", "setblock 4 64 -6 dandelion",
                "setblock -5 64 5 campfire", "setblock 10 64 0 oak_log", "setblock 10 65 0 oak_log", "setblock 10 66 0 oak_leaves",
                "setblock 9 66 0 oak_leaves", "setblock 11 66 0 oak_leaves", "setblock 10 66 1 oak_leaves", "setblock 10 66 -1 oak_leaves",
                "setblock 40 64 40 red_bed", "spawnpoint 40 64 40", "summon cow 5 64 5", "summon cow 6 64 5", "summon pig -4 64 -6",
                "summon villager -8 64 0", "give minecraft:torch 5", "give minecraft:stick 3", "chat is anyone there");
    }

    /** What the mod logged at error level while the action ran. */
    private static String errorsDuring(Runnable action) {
        // Swaps in a buffer for `System.err` and restores the old stream in `finally`, even if the
        // action throws; the autoflushing stream is read after the run.
        PrintStream old = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        try {
            action.run();
        } finally {
            System.setErr(old);
        }
        return err.toString();
    }

    @Test
    void aLongRunFromStageOneToFourActsOnTheWorldWithoutFailing(@TempDir Path dir) {
        // Sixty thousand ticks, with night set halfway through, must leave a trace of each scare
        // below.
        try (Game game = new Game(dir, 7)) {
            scene(game);
            List<String> lines = new ArrayList<>();
            String errors = errorsDuring(() -> lines.addAll(game.run("tick 30000", "time night", "tick 30000")));
            // The capture is searched for " ERROR " with spaces on both sides, so only an
            // error-level tag counts as a failure.
            assertFalse(errors.contains(" ERROR "), errors);
            for (String trace : new String[] {"oak_door[half=lower,open=true]", "chest lid opened", "minecraft:torch -> minecraft:air",
                    "sign (waxed): [", "-> minecraft:coarse_dirt", "cracking 10/10", "[entity] + dalveno:watcher", "[entity] - dalveno:watcher",
                    "dalveno:knock", "[screen] opened"}) {
                assertTrue(Game.has(lines, trace), trace);
            }
        }
    }

    @Test
    void everyEntryOfTheLibraryRuns(@TempDir Path dir) {
        try (Game game = new Game(dir, 8)) {
            scene(game);
            String errors = errorsDuring(() -> {
                // Cycles the stage through 1, 2, 3, 4 using 1 + i % 4 (i = 0 gives 1, i = 3 gives
                // 4, i = 4 gives 1 again). Each of the 1500 picks is followed by 3 ticks.
                for (int i = 0; i < 1500; i++) {
                    Scares.pick(game.player(), 1 + i % 4);
                    game.run("tick 3");
                }
            });
            assertFalse(errors.contains(" ERROR "), errors);
        }
    }

    @Test
    void stageOnePicksOnlyStageOneScaresAndNoneIsBig(@TempDir Path dir) {
        try (Game game = new Game(dir, 9)) {
            scene(game);
            List<String> lines = new ArrayList<>();
            for (int i = 0; i < 400; i++) {
                // In these tests `pick` returns true only when it chose a big scare, so stage 1
                // must return false on each of the 400 picks.
                assertFalse(Scares.pick(game.player(), 1));
                lines.addAll(game.run("tick 2"));
            }
            assertFalse(Game.has(lines, "dalveno:watcher") || Game.has(lines, "[screen] opened"), "nothing from stage 2 on");
        }
    }

    @Test
    void bigScaresWaitTheirGap(@TempDir Path dir) {
        try (Game game = new Game(dir, 10)) {
            long big = 0;
            // Among 600 immediate picks at stage 4, exactly one big scare is allowed.
            for (int i = 0; i < 600; i++) if (Scares.pick(game.player(), 4)) big++;
            assertEquals(1, big);
            // 2001 ticks passes the 2000-tick gap (12000 / 6) by one, so the next big scare may
            // come.
            game.run("tick 2001");
            for (int i = 0; i < 600 && big < 2; i++) if (Scares.pick(game.player(), 4)) big++;
            assertEquals(2, big, "allowed again after 12000 / 6 ticks");
        }
    }

    @Test
    void unscriptedWatchersKeepTheirCooldownAndComeOneAtATime(@TempDir Path dir) {
        try (Game game = new Game(dir)) {
            var p = game.player();
            // A STARE spawn succeeds, and a second one inside the creature gap is refused. A
            // scripted TRIAL watcher ignores both the gap and the one-at-a-time rule.
            assertTrue(Scares.spawn(p, new BlockPos(10, 64, -10), Watcher.Mode.STARE, 6000, 0));
            assertFalse(Scares.spawn(p, new BlockPos(-10, 64, -10), Watcher.Mode.STARE, 6000, 0), "within the creature gap");
            assertTrue(Scares.spawn(p, new BlockPos(-10, 64, -10), Watcher.Mode.TRIAL, 600, 0), "scripted ones skip both rules");
            // Even after 1200 ticks, a second unscripted watcher is refused while the first is
            // alive. Killing that one lets the next spawn.
            game.run("tick 1200");
            assertFalse(Scares.spawn(p, new BlockPos(-10, 64, 10), Watcher.Mode.STARE, 6000, 0), "one unscripted watcher at a time");
            game.run("kill " + game.level().getEntitiesOfClass(Watcher.class, p.getBoundingBox().inflate(50), w -> !w.isScripted()).get(0).getId());
            assertTrue(Scares.spawn(p, new BlockPos(-10, 64, 10), Watcher.Mode.STARE, 6000, 0));
            // A null spot makes `spawn` return false, even for a scripted mode.
            assertFalse(Scares.spawn(p, null, Watcher.Mode.TRIAL, 600, 0), "no spot, no watcher");
        }
    }

    @Test
    void groundFindsTheNearestPlaceToStand(@TempDir Path dir) {
        try (Game game = new Game(dir)) {
            var level = game.level();
            // From 64 the grass spot is returned as is. From 70.9 it searches down, from 55 up,
            // and from 40 nothing lies within 12 blocks, so null.
            assertEquals(new BlockPos(3, 64, 3), Spots.ground(level, 3, 64, 3));
            assertEquals(new BlockPos(3, 64, 3), Spots.ground(level, new Vec3(3.5, 70.9, 3.5)), "down to the grass");
            assertEquals(new BlockPos(3, 64, 3), Spots.ground(level, 3, 55, 3), "up out of the stone");
            assertNull(Spots.ground(level, 3, 40, 3), "nothing within 12 blocks");
            game.run("setblock 3 64 3 stone", "setblock 3 66 3 stone");
            // Stone at 64 and 66 leaves only one air block at 65, so the first spot tall enough is
            // 67.
            assertEquals(new BlockPos(3, 67, 3), Spots.ground(level, 3, 64, 3), "a one-block gap is too low");
            assertNull(Spots.ground(level, 500, 64, 3), "not loaded");
        }
    }

    /** Whether the Overseer warned about interest while the commands ran. */
    private static boolean warned(Game game, String... commands) {
        List<String> lines = game.run(commands);
        // True if any warning line, with {name} filled in as Player and prefixed by `VOICE`,
        // appeared among the output of these commands.
        return Arrays.stream(Lines.INTEREST_WARN).anyMatch(w -> Game.has(lines, VOICE + w.replace("{name}", "Player")));
    }

    @Test
    void whatThePlayerDoesRaisesInterest(@TempDir Path dir) {
        try (Game game = new Game(dir)) {
            var p = game.player();
            // High dread and a long quiet spell keep other scares from adding interest, so only
            // the action under test moves it.
            p.setData(ModAttachments.DREAD, 3600);
            Director.quiet(p, 1_000_000);
            game.run("give minecraft:diamond_sword", "select 1", "summon cow 2 64 2", "setblock 4 64 4 dark_oak_sign", "setblock 6 64 6 stone");

            // Each case starts at a level that its named increase pushes into a warning: 70 + 8 =
            // 78 for the sign, 72 + 4 for the kill, 61 + 15 for the strike, 72 + 2 × 3 for 10
            // ticks of staring, and 72 + 3 for 40 ticks in the dark.
            Interest.add(p, 70);
            assertFalse(warned(game, "break 6 64 6"), "any other block does nothing");
            assertTrue(warned(game, "break 4 64 4"), "a dark oak sign: 8");

            // Interest is cleared between cases, so each increase is tested on its own.
            Interest.reset();
            Interest.add(p, 72);
            int cow = game.level().getEntitiesOfClass(net.minecraft.world.entity.animal.Animal.class, p.getBoundingBox().inflate(10)).get(0).getId();
            assertTrue(warned(game, "attack " + cow + " 2"), "killing an animal: 4");

            Interest.reset();
            Interest.add(p, 61);
            game.run("summon dalveno:watcher 0.5 64 -5.5");
            int watcher = game.level().getEntitiesOfClass(Watcher.class, p.getBoundingBox().inflate(10)).get(0).getId();
            assertTrue(warned(game, "attack " + watcher), "striking a watcher: 15");

            Interest.reset();
            Interest.add(p, 72);
            game.run("tp 20.5 64 20.5", "look 0 0", "summon dalveno:watcher 20.5 64 28.5");
            assertTrue(warned(game, "tick 10"), "staring at a watcher: 3 every 5 ticks");

            Interest.reset();
            Interest.add(p, 72);
            // The stone two blocks above the player forms the roof, and night makes the spot dark.
            game.run("tp -20.5 64 -20.5", "setblock -21 66 -21 stone", "time night");
            assertTrue(warned(game, "tick 40"), "standing in the dark under a roof: 3 every 40 ticks");
        }
    }

    @Test
    void atTheTopAFrenzySendsHuntersThenCalms(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            var p = game.player();
            game.run("gamemode creative");
            p.setData(ModAttachments.DREAD, 3600);
            Director.quiet(p, 1_000_000);
            // Adding 100 puts the player into frenzy. Creative mode keeps the player from dying to
            // the hunters.
            Interest.add(p, 100);
            assertTrue(Interest.inFrenzy(p));
            var lines = game.run("tick 20", "frame " + dir.resolve("frenzy.png"));
            assertTrue(Game.has(lines, "THE OVERSEER IS FURIOUS"), "the client's bar shows the frenzy");
            // Twenty plus 179 ticks make 199, which is one short of the calm-down. The single tick
            // after it, the 200th, brings the calm message.
            lines = game.run("tick 179");
            assertTrue(game.level().getEntitiesOfClass(Monster.class, p.getBoundingBox().inflate(20)).stream()
                    .anyMatch(m -> m.getTarget() == p), "hunters aimed at the player");
            assertFalse(Game.has(lines, "calmed down"));
            assertTrue(Game.has(game.run("tick"), "[chat] The Overseer has calmed down."));
            assertFalse(Interest.inFrenzy(p));

            // Through 590 ticks of rest, neither the passing time nor another 80 interest brings a
            // warning.
            assertFalse(warned(game, "tick 590") || during(game, () -> Interest.add(p, 80)), "resting: nothing adds");
            game.run("tick 20");
            // Twenty more ticks end the rest, so the same 80 now brings the warning again.
            assertTrue(during(game, () -> Interest.add(p, 80)), "the warning again on the next climb");
        }
    }

    private static boolean during(Game game, Runnable action) {
        // Remembers how many output lines existed, then checks only those added by the action,
        // matching warning text with or without the speaker prefix.
        int mark = game.out.size();
        action.run();
        return Arrays.stream(Lines.INTEREST_WARN).anyMatch(w -> Game.has(game.out.subList(mark, game.out.size()), w.replace("{name}", "Player")));
    }

    /** Repeats the commands until a line with one of the texts shows, or gives up. */
    private static boolean sometimes(Game game, int tries, String[] texts, String... commands) {
        for (int i = 0; i < tries; i++) {
            List<String> lines = game.run(commands);
            // Returns true as soon as one round's output holds any of the texts with {name} filled
            // in. After the given number of rounds it returns false.
            if (Arrays.stream(texts).anyMatch(t -> Game.has(lines, t.replace("{name}", "Player")))) return true;
        }
        return false;
    }

    @Test
    void theHooksAnswerSleepDeathMiningPlacingKillingAndComingBack(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir, 12)) {
            var p = game.player();
            p.setData(ModAttachments.DREAD, 30000);
            Director.quiet(p, 1_000_000);
            game.run("setblock 0 64 0 red_bed", "give minecraft:diamond_sword", "select 1");
            // At night a sleep attempt is repeated until the bed's refusal message appears, for
            // either reason.
            assertTrue(sometimes(game, 40, new String[] {"This bed is occupied", "there are monsters nearby"}, "time night", "sleep"));
            assertTrue(sometimes(game, 30, Lines.DEATH, "die", "tick 61"));
            assertTrue(sometimes(game, 30, Lines.DIAMONDS, "setblock 3 64 0 diamond_ore", "break 3 64 0", "tick 41"));
            boolean whispered = false;
            for (int i = 0; i < 30 && !whispered; i++) {
                // The third output line of the summon holds the cow's id, which is cut out between
                // '#' and " at ".
                String summoned = game.run("summon cow 0.5 64 2.5").get(2);
                String id = summoned.substring(summoned.indexOf('#') + 1, summoned.indexOf(" at "));
                List<String> after = game.run("attack " + id + " 2", "tick 31");
                whispered = Arrays.stream(Lines.KILLED_ANIMAL).anyMatch(l -> Game.has(after, l));
            }
            assertTrue(whispered, "a whisper after killing an animal");
            List<String> lines = new ArrayList<>();
            // Sixty cobblestones are placed along z 8 for x from -30 to 29, with 3 ticks apart.
            // The test then waits for a cobblestone to appear anywhere off that row.
            for (int x = -30; x < 30; x++) lines.addAll(game.run("place " + x + " 64 8 cobblestone", "tick 3"));
            lines.addAll(game.run("tick 130"));
            assertTrue(lines.stream().anyMatch(l -> l.matches("\\[block\\] -?\\d+ 64 -?\\d+ minecraft:air -> minecraft:cobblestone") && !l.contains(" 64 8 ")),
                    "a copy of a placed block appears elsewhere");

            // Away for more than ten minutes (the saved logout time set back).
            game.run("logout");
            // The player's saved data is edited so the stored last-seen time falls 11 minutes ago;
            // logging back in must then mention 11 minutes.
            Path file = dir.resolve("world/playerdata/" + MinecraftServer.offlineUuid("Player") + ".json");
            String json = Files.readString(file).replaceAll("\"dalveno:last_seen\": \\d+", "\"dalveno:last_seen\": " + (System.currentTimeMillis() - 11 * 60_000));
            Files.writeString(file, json);
            lines = game.run("login", "tick 201");
            assertTrue(Game.has(lines, "11 minutes"), lines.toString());
        }
    }

    @Test
    void aWatcherVanishesWhenLookedAtApproachedOrStruckAndKillingItIsQuiet(@TempDir Path dir) {
        try (Game game = new Game(dir)) {
            // A watcher placed in front of the player is looked at, and within 60 ticks it leaves
            // in smoke.
            game.run("summon dalveno:watcher 0.5 64 12.5");
            var lines = game.run("tick 60");
            assertTrue(Game.has(lines, "[particles] minecraft:large_smoke") && Game.has(lines, "[entity] - dalveno:watcher"), "looked at");

            // Looking straight down from afar does not make it leave; walking 12 blocks toward it
            // does.
            game.run("look 0 90", "summon dalveno:watcher 0.5 64 20.5");
            assertFalse(Game.has(game.run("tick 30"), "[entity] - dalveno:watcher"), "not watched from afar");
            assertTrue(Game.has(game.run("walk 12"), "[entity] - dalveno:watcher"), "walked up to");

            game.run("summon dalveno:watcher 0.5 64 -5.5");
            var w = game.level().getEntitiesOfClass(Watcher.class, game.player().getBoundingBox().inflate(20)).get(0);
            lines = game.run("attack " + w.getId());
            // Striking deals no damage, and the watcher is removed in smoke; killing it by command
            // removes it with no smoke.
            assertTrue(Game.has(lines, "no damage to") && Game.has(lines, "large_smoke") && w.isRemoved(), "struck: it takes no damage and goes");

            game.run("summon dalveno:watcher 0.5 64 -5.5");
            w = game.level().getEntitiesOfClass(Watcher.class, game.player().getBoundingBox().inflate(20)).get(0);
            lines = game.run("kill " + w.getId());
            assertTrue(w.isRemoved() && !Game.has(lines, "smoke"), "killed: removed quietly");
        }
    }

    @Test
    void theOtherModesBehaveAsTheirCommentsSay(@TempDir Path dir) {
        try (Game game = new Game(dir)) {
            var p = game.player();
            Director.quiet(p, 1_000_000);
            // STALK follows while unwatched, and freezes while watched.
            game.run("look 0 0");
            // With the player facing +z at yaw 0, a STALK watcher 20 blocks behind must come
            // within 19 blocks in 40 ticks. It must then hold that distance, within 0.5, for 20
            // ticks once the player turns to face it.
            Watcher stalk = Scares.spawnEntity(p, new BlockPos(0, 64, -20), Watcher.Mode.STALK, 1200, 1);
            game.run("tick 40");
            double near = stalk.distanceTo(p);
            assertTrue(near < 19, "came closer: " + near);
            game.run("look 180 0", "tick 20");
            assertEquals(near, stalk.distanceTo(p), 0.5, "froze while watched");
            // The stalker is removed and 1200 ticks pass before the next mode's watcher is
            // spawned.
            game.run("kill " + stalk.getId(), "tick 1200");

            // PERIPHERAL goes once the player turns toward it.
            Watcher side = Scares.spawnEntity(p, new BlockPos(-10, 64, 0), Watcher.Mode.PERIPHERAL, 240, 1);
            game.run("look 0 0", "tick 20");
            assertFalse(side.isRemoved());
            // Yaw 90 faces -x, toward the PERIPHERAL watcher at x = -10, which is gone within 2
            // ticks.
            game.run("look 90 0", "tick 2");
            assertTrue(side.isRemoved());

            // RUSH charges and jumpscares on contact.
            assertNotNull(Scares.spawnEntity(p, new BlockPos(0, 64, 16), Watcher.Mode.RUSH, 140, 1));
            // The RUSH watcher starts 16 blocks ahead. Within 30 ticks the shriek sound must be
            // heard and `BlackoutScreen` must open.
            var lines = game.run("tick 30");
            assertTrue(Game.has(lines, "dalveno:shriek") && Game.has(lines, "[screen] opened BlackoutScreen"), lines.toString());

            // SHADOWING slips behind the player once it has been watched.
            game.run("tick 1200", "look 0 0");
            // The SHADOWING watcher is spawned 30 blocks ahead of a player facing +z. Within 20
            // ticks it must move more than 20 blocks to a z below 0, behind the player.
            Watcher shadow = Scares.spawnEntity(p, new BlockPos(0, 64, 30), Watcher.Mode.SHADOWING, 3600, 0);
            Vec3 before = shadow.position();
            game.run("tick 20");
            assertFalse(shadow.isRemoved());
            assertTrue(shadow.position().z < 0 && shadow.position().distanceTo(before) > 20, "relocated behind: " + shadow.position());
        }
    }
}
