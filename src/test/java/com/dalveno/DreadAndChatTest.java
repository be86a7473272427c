/*
 * Each test runs a game through Game's console and checks the server side: the start book, dread
 * and its stage thresholds, the director's pacing, the Overseer's story and chat replies,
 * questions, riddles and phrases, and scare blocks that restore themselves. Tests set the player's
 * attachments directly to jump to a stage, then call Overseer, Conversation and Director methods.
 * Chat lines carrying the VOICE prefix are then counted. during() captures what a direct call
 * printed, while Game.run captures what console commands and ticks printed.
 */
package com.dalveno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/** Jobs 2, 3, 4, 6, 7 and 14: the first login, dread and the director, slow mode, the voice, chat, temporary blocks. */
class DreadAndChatTest {
    /**
     * The prefix of every chat line the Overseer says, as printed by the console.
     */
    private static final String VOICE = "[chat] [Overseer] ";

    private static long books(Game game) {
        return game.player().getInventory().countItem(Items.WRITTEN_BOOK);
    }

    @Test
    void theFirstLoginGivesTheBookOnceOrDropsItWhenFull(@TempDir Path dir) {
        try (Game game = new Game(dir)) {
            // The first login gives a 7-page book; logging out and in again does not give a second
            // one.
            assertTrue(Game.has(game.run("inv"), "book \"Read Me\" by Subject 11, 7 pages"));
            game.run("logout", "login");
            assertEquals(1, books(game));

            // A player who never got the book, with no room for it, finds it at their feet.
            game.player().setData(ModAttachments.STARTED, false);
            game.player().getInventory().items.replaceAll(s -> new net.minecraft.world.item.ItemStack(Items.STICK, 64));
            var lines = game.run("logout", "login");
            assertTrue(Game.has(lines, "[entity] + minecraft:item") && Game.has(lines, "Read Me"), lines.toString());
            assertEquals(0, books(game));
        }
    }

    @Test
    void dreadClimbsSixATickAndRestartKeepsItButClearsTheQueue(@TempDir Path dir) {
        try (Game game = new Game(dir)) {
            // 600 ticks at 6 a tick gives 3600.
            assertTrue(Game.has(game.run("tick 600", "status"), "dalveno:dread=3600"));
            // A reply is queued on the director's clock; a restart drops it, and dread survives.
            game.run("chat hello overseer", "restart");
            assertFalse(Game.has(game.run("tick 100"), VOICE));
            // Dread is 3600 plus 100 ticks at 6, that is 4200, so the value carried through the
            // restart.
            assertEquals(4200, game.player().getData(ModAttachments.DREAD));
        }
    }

    @Test
    void stagesStartAtTheirThresholds() {
        // Each row is a dread value and its expected stage; the boundary rows show stages 1 to 4
        // start exactly at 3600, 12000, 30000 and 54000.
        int[][] table = {{0, 0}, {3599, 0}, {3600, 1}, {11999, 1}, {12000, 2}, {29999, 2}, {30000, 3}, {53999, 3}, {54000, 4}};
        for (int[] row : table) assertEquals(row[1], Director.stage(row[0]), "dread " + row[0]);
    }

    /** Lines that show a scare happened, held at stage 1 for a while. */
    private static long scaresAtStageOne(Path dir, String time) {
        // Seed 11 is used here.
        try (Game game = new Game(dir, 11)) {
            game.run(time);
            long lines = 0;
            for (int t = 0; t < 6000; t++) {
                // Dread is put back to 6000 every tick so the climb never takes the player out of
                // stage 1, which runs from 3600 to 11999.
                game.player().setData(ModAttachments.DREAD, 6000);
                // Console echo lines starting with '>' and particle lines are dropped; everything
                // else counts as scare output.
                lines += game.run("tick").stream().filter(l -> !l.startsWith(">") && !l.startsWith("[particles]")).count();
            }
            return lines;
        }
    }

    @Test
    void theDirectorsClockRunsTwiceAsFastAtNight(@TempDir Path day, @TempDir Path night) {
        long byDay = scaresAtStageOne(day, "time day");
        long byNight = scaresAtStageOne(night, "time night");
        // The bound is one and a half times the day count rather than twice, leaving slack in the
        // count.
        assertTrue(byNight > byDay * 3 / 2, "day " + byDay + ", night " + byNight);
    }

    @Test
    void slowModeFromTheConfigFileHalvesTheClimb(@TempDir Path dir) throws Exception {
        // The file is written before the game starts; 600 ticks then give 1800 instead of 3600.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/dalveno-common.toml"), "slowMode = true\n");
        try (Game game = new Game(dir)) {
            assertTrue(Game.has(game.run("tick 600", "status"), "dalveno:dread=1800"));
        }
    }

    @Test
    void theStoryIsToldInOrderAsTheDirectorPicksTheVoice(@TempDir Path dir) {
        try (Game game = new Game(dir, 4)) {
            // Beats may hold other placeholders besides the name, so lines are matched only on the
            // text before the first brace.
            List<String> beats = Arrays.stream(Lines.STORY).map(b -> VOICE + b.text().replace("{name}", "Player")).toList();
            List<String> told = game.run("tick 20000").stream().filter(l -> beats.stream().anyMatch(b -> l.startsWith(b.split("\\{")[0]))).toList();
            assertTrue(told.size() >= 2, told.toString());
            assertEquals(VOICE + "Hello, Player. You may call me the Overseer. Please continue as normal.", told.get(0));
            // The i-th told line must begin like the i-th beat, so no beat is skipped or told
            // twice.
            for (int i = 0; i < told.size(); i++) assertTrue(told.get(i).startsWith(beats.get(i).split("\\{")[0]), told.toString());
            assertEquals(told.size(), game.player().getData(ModAttachments.STORY));
        }
    }

    @Test
    void aBeatWaitsForItsStageAndTheTakenSpeakInThePlayersName(@TempDir Path dir) {
        try (Game game = new Game(dir)) {
            var player = game.player();
            player.setData(ModAttachments.DREAD, 3600);
            player.setData(ModAttachments.STORY, 9); // the next beat is the first of stage 2
            // At stage 1, with STORY at 9, ten speak calls all give voice lines, yet STORY stays 9
            // and the stage-2 beat is not said.
            var early = during(game, () -> { for (int i = 0; i < 10; i++) Overseer.speak(player); });
            assertEquals(9, player.getData(ModAttachments.STORY));
            assertEquals(10, Game.count(early, VOICE));
            assertFalse(Game.has(early, "Correction. One anomaly."));

            player.setData(ModAttachments.DREAD, 54000);
            player.setData(ModAttachments.STORY, Lines.STORY.length - 1);
            // At stage 4 with one beat left, speak is called until taken() turns true, and the
            // final beat is in that output.
            var last = during(game, () -> { while (!Overseer.taken(player)) Overseer.speak(player); });
            assertTrue(Game.has(last, VOICE + "I'm sorry. I was the eleventh. (obfuscated: \"I'm sorry\")"), last.toString());
            String line = during(game, () -> Overseer.speak(player)).stream().filter(l -> l.startsWith("[chat] [Player] ")).findFirst().orElseThrow();
            // The first 16 characters are the '[chat] [Player] ' prefix; the rest must already be
            // all lowercase.
            assertEquals(line.substring(16).toLowerCase(), line.substring(16));
        }
    }

    @Test
    void chatGetsRepliesFromStageOneAtMostOnceInSixtyTicks(@TempDir Path dir) {
        try (Game game = new Game(dir)) {
            game.run("chat hello overseer");
            assertFalse(Game.has(game.run("tick 100"), VOICE), "nothing answers before stage 1");

            game.player().setData(ModAttachments.DREAD, 3600);
            Director.quiet(game.player(), 1_000_000);
            // Two messages 30 ticks apart get one reply; a third sent after the 60-tick window
            // gets its own.
            game.run("chat hello overseer", "tick 30", "chat hello again, overseer");
            assertEquals(1, Game.count(game.run("tick 80"), VOICE));
            game.run("chat are you there overseer?");
            assertEquals(1, Game.count(game.run("tick 80"), VOICE), "a message after the 60 ticks is answered");
        }
    }

    /** What the player received while the mod's code ran. */
    private static List<String> during(Game game, Runnable action) {
        // The size is marked before the call and the new lines are copied, so later output from
        // the game does not change the list.
        int mark = game.out.size();
        action.run();
        return List.copyOf(game.out.subList(mark, game.out.size()));
    }

    /** The question the Overseer just asked, found by its text. */
    private static Lines.Question asked(List<String> lines) {
        // Matches each known question's ask text; throws if none appears.
        return Arrays.stream(Lines.QUESTIONS).filter(q -> Game.has(lines, q.ask())).findFirst().orElseThrow();
    }

    @Test
    void itsQuestionsAreAnsweredInChatOrTimeOut(@TempDir Path dir) {
        try (Game game = new Game(dir)) {
            game.player().setData(ModAttachments.DREAD, 3600);
            Director.quiet(game.player(), 1_000_000);
            Lines.Question first = asked(during(game, () -> Conversation.ask(game.player())));
            // 'maybe' leaves the question open; 'yes' answers it with the question's yes line.
            game.run("chat maybe");
            game.run("chat yes");
            assertTrue(Game.has(game.run("tick 80"), VOICE + first.yes()), "chatter leaves it open, yes answers it");

            // A newer question is not closed by the older one's timeout.
            game.run("tick 600");
            asked(during(game, () -> Conversation.ask(game.player())));
            assertFalse(Game.has(game.run("tick 620"), "You didn't answer"));
            assertTrue(Game.has(game.run("tick 600"), VOICE + "You didn't answer. That is an answer too."));
        }
    }

    @Test
    void riddlesAndPhrasesAreAnsweredInChat(@TempDir Path dir) {
        try (Game game = new Game(dir)) {
            var player = game.player();
            player.setData(ModAttachments.DREAD, 3600);
            Director.quiet(player, 1_000_000);
            Conversation.riddle(player);
            var lines = game.run("chat is it a teapot", "tick 100");
            assertTrue(Arrays.stream(Lines.RIDDLE_WRONG).anyMatch(w -> Game.has(lines, VOICE + w)), lines.toString());
            assertTrue(Game.has(lines, "[entity] + dalveno:watcher"), "a wrong answer brings a watcher behind");

            String ask = during(game, () -> Conversation.riddle(player)).stream().filter(l -> l.startsWith(VOICE + "A riddle")).findFirst().orElseThrow();
            // The printed ask ends with the riddle's text after its first full stop, so the riddle
            // is found by that ending and answered with its first accepted answer.
            Lines.Riddle riddle = Arrays.stream(Lines.RIDDLES).filter(r -> ask.endsWith(r.ask().substring(r.ask().indexOf('.') + 1))).findFirst().orElseThrow();
            assertTrue(Game.has(game.run("chat " + riddle.answers()[0], "tick 80"), VOICE + "Correct."));

            game.run("tick 1300");
            String prompt = during(game, () -> Conversation.repeat(player)).stream().filter(l -> l.contains("Type this exactly")).findFirst().orElseThrow();
            // The phrase is the text between the prompt's first and last double quote. It is sent
            // back in quotes with a trailing full stop and is still accepted.
            String phrase = prompt.substring(prompt.indexOf('"') + 1, prompt.lastIndexOf('"'));
            var done = game.run("chat \"" + phrase + ".\"", "tick 200");
            assertTrue(Arrays.stream(Lines.REPEAT_DONE).anyMatch(d -> Game.has(done, VOICE + d)) && Game.has(done, "[entity] + dalveno:watcher"), done.toString());

            // A riddle left open by logging out is dropped: after login the next line is no answer to it.
            game.run("tick 1300");
            Conversation.riddle(player);
            // After relogging and 1300 ticks, 'hello' gets no wrong-riddle reply.
            var after = game.run("logout", "login", "tick 1300", "chat hello", "tick 100");
            assertFalse(Arrays.stream(Lines.RIDDLE_WRONG).anyMatch(w -> Game.has(after, VOICE + w)), after.toString());
        }
    }

    @Test
    void showYourselfBringsAStaringWatcherFromStageTwo(@TempDir Path dir) {
        try (Game game = new Game(dir)) {
            game.player().setData(ModAttachments.DREAD, 3600);
            assertFalse(Game.has(game.run("chat show yourself", "tick 150"), "dalveno:watcher"), "not at stage 1");
            game.player().setData(ModAttachments.DREAD, 12000);
            var lines = game.run("chat show yourself", "tick 150");
            // At 12000 dread, stage 2, a watcher spawns within 150 ticks at 0.5 64 18.5.
            assertTrue(Game.has(lines, "[entity] + dalveno:watcher #") && Game.has(lines, "at 0.5 64.0 18.5"), lines.toString());
        }
    }

    @Test
    void scareBlocksGoBackAfterTheirLifetimeAlsoAcrossARestart(@TempDir Path dir) {
        try (Game game = new Game(dir)) {
            BlockPos sign = new BlockPos(3, 64, 3);
            BlockPos changed = new BlockPos(-3, 64, 3);
            String[] text = {"a", "b", "c", "d"};
            assertTrue(WorldActs.placeSign(game.player(), sign, text, 0, 0));
            assertTrue(WorldActs.placeSign(game.player(), changed, text, 0, 0));
            // 600 ticks, a restart and 580 more make 1180 with the sign still standing; 40 more,
            // 1220 in all, and it is air, so its timer ran on across the restart.
            game.run("setblock -3 64 3 cobblestone", "tick 600", "restart", "tick 580");
            assertTrue(game.level().getBlockState(sign).is(Blocks.DARK_OAK_SIGN), "not before its time");
            game.run("tick 40");
            assertTrue(game.level().getBlockState(sign).isAir());
            assertTrue(game.level().getBlockState(changed).is(Blocks.COBBLESTONE), "a block changed since is left alone");
        }
    }
}
