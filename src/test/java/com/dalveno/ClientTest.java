/*
 * Starts a full game through Game's console and checks what the client does with each scare
 * payload, how the watcher variants and the boss are drawn, and how the config screen behaves.
 * Scares go out through the real packet distributor from the server player. Ticks then advance the
 * game, and 'frame' renders one image whose printed lines are searched; FOG pulls fog values out
 * of them and CLICK turns a listed button into a click command. Tests that measure fog, screens or
 * the camera begin with calm(). Assertions compare open screen classes, client camera angles and
 * substrings of printed lines.
 */
package com.dalveno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dalveno.client.BlackoutScreen;
import com.dalveno.client.FakeCrashScreen;
import com.dalveno.client.FakeDisconnectScreen;
import com.dalveno.client.GrabScreen;
import com.dalveno.client.OverseerModel;
import com.dalveno.client.SequenceScreen;
import com.dalveno.client.StalkerModel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.network.PacketDistributor;

/** Jobs 15, 16 and 18: the client scares, the renderers and the config screen. */
class ClientTest {
    /**
     * Group 1 is the near plane and is not used; fog() reads group 2 as the far plane and group 3
     * as the red component.
     */
    private static final Pattern FOG = Pattern.compile("fog ([\\d.]+) to ([\\d.]+) blocks, colour ([\\d.]+)");
    /**
     * Captures the two coordinates printed after a button's label, which click() turns into a
     * console click command.
     */
    private static final Pattern CLICK = Pattern.compile("\\(click (\\d+) (\\d+)\\)");

    /** As the mod sends a scare: from the server side, to the player's client. */
    private static void send(Game game, int kind, String data) {
        // The data string is split on '|' and its layout depends on the kind: LOOK takes
        // yaw|pitch, GRAB an entity id then a number, TRIAL a title, a subtitle and a length.
        PacketDistributor.sendToPlayer(game.player(), new ScarePayload(kind, data));
    }

    /** Ends client effects an earlier game in this JVM may have left running (they are static), then lets a glance run out. */
    private static void calm(Game game) {
        // A zero fog length, a grab end and a trial with empty texts and length 0 are the forms of
        // these payloads that stop an effect already running.
        send(game, ScarePayload.FOG, "0");
        send(game, ScarePayload.GRAB_END, "");
        send(game, ScarePayload.TRIAL, "||0");
        game.run("tick 30");
    }

    private static Screen screen() { return Minecraft.getInstance().screen; }

    /**
     * The client player's angles are compared with the server player's in the tests, to check that
     * a camera change reached the server.
     */
    private static float yaw() { return Minecraft.getInstance().player.getYRot(); }

    private static float pitch() { return Minecraft.getInstance().player.getXRot(); }

    /** Draws a frame; returns its printed lines. */
    private static List<String> frame(Game game, Path dir) {
        // The frame command writes the image to the given path and prints lines describing fog,
        // on-screen text and each drawn entity.
        return game.run("frame " + dir.resolve("frame.png"));
    }

    /** The fog's far plane and red in a frame's lines. */
    private static float[] fog(List<String> frame) {
        // Lines are joined so the pattern matches wherever the fog line appears; on failure the
        // message shows the whole frame.
        Matcher m = FOG.matcher(String.join("\n", frame));
        assertTrue(m.find(), frame.toString());
        // Index 0 is the far distance and index 1 the red value.
        return new float[] {Float.parseFloat(m.group(2)), Float.parseFloat(m.group(3))};
    }

    /** The console command that clicks the listed button with this label. */
    private static String click(List<String> lines, String label) {
        // Matches the first button whose quoted label starts with the given text, so 'Slow Mode:
        // OFF' is found only while the option is off; orElseThrow fails the test when no such
        // button was listed.
        String line = lines.stream().filter(l -> l.contains("button \"" + label)).findFirst().orElseThrow();
        Matcher m = CLICK.matcher(line);
        assertTrue(m.find(), line);
        return "click " + m.group(1) + " " + m.group(2);
    }

    private static void assertNear(float expected, float actual, float within) {
        // The tolerance is inclusive: a difference exactly equal to within passes.
        assertTrue(Math.abs(expected - actual) <= within, "expected about " + expected + " but was " + actual);
    }

    @Test
    void everyScarePayloadDoesItsPartOnTheClient(@TempDir Path dir) {
        try (Game game = new Game(dir)) {
            calm(game);

            // FOG 300 has fully closed after 100 ticks: the far plane sits at 10 blocks and the
            // colour is near black, with red under 0.1.
            send(game, ScarePayload.FOG, "300");
            game.run("tick 100");
            float[] fog = fog(frame(game, dir));
            assertEquals(10f, fog[0]);
            assertTrue(fog[1] < 0.1f, "fog colour red " + fog[1]);

            // CRASH data is name|message. At first only the typed message is shown; the report
            // naming the player appears after Escape and 22 more ticks.
            send(game, ScarePayload.CRASH, "Player|it sees you");
            game.run("tick");
            assertInstanceOf(FakeCrashScreen.class, screen());
            List<String> typed = frame(game, dir);
            assertTrue(Game.has(typed, "// it sees you") && !Game.has(typed, "Entity 'Player' is being watched"), typed.toString());
            game.run("key ESCAPE", "tick 22");
            List<String> report = frame(game, dir);
            assertTrue(Game.has(report, "Entity 'Player' is being watched") && Game.has(report, "Name: Player"), report.toString());
            // Escape did not close the screen: it is still open 136 ticks later and closes on the
            // next tick.
            game.run("tick 136");
            assertInstanceOf(FakeCrashScreen.class, screen());
            assertTrue(Game.has(game.run("tick"), "[screen] closed FakeCrashScreen"));

            send(game, ScarePayload.DISCONNECT, "");
            // These lines are kept because they list the disconnect screen's buttons with their
            // click coordinates.
            List<String> opened = game.run("tick", "key ESCAPE");
            assertInstanceOf(FakeDisconnectScreen.class, screen());
            // Dread is read before and after 60 ticks; an unchanged value shows the server stopped
            // ticking while this screen was up.
            int dread = game.player().getData(ModAttachments.DREAD);
            game.run("tick 60");
            assertEquals(dread, game.player().getData(ModAttachments.DREAD), "the fake disconnect screen pauses the game");
            List<String> shown = frame(game, dir);
            String text = shown.stream().filter(l -> l.startsWith("[frame] text: ")).findFirst().orElseThrow();
            // The text line is a comma-joined list of quoted strings, so splitting on
            // quote-comma-space-quote must give at least three pieces.
            assertTrue(text.contains("\"Connection Lost\"") && text.split("\", \"").length >= 3, text); // the title, a reason, the button
            game.run(click(opened, "Back to Title Screen"));
            assertNull(screen());

            // BLACKOUT 8 is still showing after a tick, Escape and 6 more ticks, and has closed
            // one tick later, so Escape does not end it.
            send(game, ScarePayload.BLACKOUT, "8");
            game.run("tick", "key ESCAPE", "tick 6");
            assertInstanceOf(BlackoutScreen.class, screen());
            game.run("tick");
            assertNull(screen());

            // frost is applied on the server; after 100 ticks the status reports frozen ticks and
            // the frame draws the frozen overlay.
            Presence.frost(game.player());
            game.run("tick 100");
            assertTrue(Game.has(game.run("status"), "frozen ticks") && Game.has(frame(game, dir), "[frame] frozen overlay at"));

            send(game, ScarePayload.SILENCE, "");
            List<String> silence = game.run("tick");
            // One tick after SILENCE, both every playing sound and the music have been stopped.
            assertTrue(Game.has(silence, "[sound] all sounds stopped") && Game.has(silence, "[music] stopped"), silence.toString());

            // Camera drift (yaw and pitch), then a head turn (yaw only: the pitch settles to level).
            game.run("look 0 0");
            // After 30 ticks the camera sits within a couple of degrees of the 90 yaw and 30 pitch
            // target: about 88 and 28.7.
            send(game, ScarePayload.LOOK, "90.0|30.0");
            game.run("tick 30");
            assertNear(88f, yaw(), 1f);
            assertNear(28.7f, pitch(), 0.5f);
            // The server player's rotation equals the client's, so the drift was sent back to the
            // server.
            assertEquals(yaw(), game.player().getYRot());
            assertEquals(pitch(), game.player().getXRot());
            // A single number is a head turn: yaw goes to about -86 of the -90 target while pitch
            // falls back under 1.5.
            send(game, ScarePayload.LOOK, "-90.0");
            game.run("tick 30");
            assertNear(-86f, yaw(), 1f);
            assertTrue(pitch() < 1.5f, "pitch " + pitch());

            // The grab locks the view onto the watcher (due east) and shakes it; Escape stays; GRAB_END lets go.
            Watcher watcher = Scares.spawnEntity(game.player(), new BlockPos(12, 64, 0), Watcher.Mode.TRIAL, 600, 0);
            game.run("look 0 0");
            // GRAB data is the watcher's id then 40. After 10 ticks the view points within 6
            // degrees of -90, a margin that allows for the shake.
            send(game, ScarePayload.GRAB, watcher.getId() + "|40");
            game.run("tick 10", "key ESCAPE");
            assertInstanceOf(GrabScreen.class, screen());
            assertNear(-90f, yaw(), 6f);
            assertEquals(yaw(), game.player().getYRot());
            send(game, ScarePayload.GRAB_END, "");
            game.run("tick");
            assertNull(screen());

            float before = yaw();
            // SHAKE 16 moves the yaw during its 16 ticks and then leaves the camera where it
            // ended: five more ticks change nothing.
            send(game, ScarePayload.SHAKE, "16");
            game.run("tick 16");
            float shaken = yaw();
            assertNotEquals(before, shaken);
            game.run("tick 5");
            assertEquals(shaken, yaw());

            // Trial, interest meter and key sequence run together. After 20 ticks the sequence
            // screen is open and Escape has not closed it, and the HUD shows the trial texts, the
            // interest label and the sequence prompt.
            send(game, ScarePayload.TRIAL, "DON'T LOOK|Keep your eyes down|100");
            send(game, ScarePayload.INTEREST, "80|0|1");
            send(game, ScarePayload.SEQUENCE, "WASD|100");
            game.run("tick 20", "key ESCAPE");
            assertInstanceOf(SequenceScreen.class, screen());
            List<String> hud = frame(game, dir);
            assertTrue(Game.has(hud, "DON'T LOOK") && Game.has(hud, "Keep your eyes down")
                    && Game.has(hud, "Overseer's Interest") && Game.has(hud, "SEAL IT AWAY"), hud.toString());
            // TRIAL_END 1 closes the sequence screen on the next tick and shows the 'IT LEAVES'
            // caption.
            send(game, ScarePayload.TRIAL_END, "1");
            game.run("tick");
            assertNull(screen());
            assertTrue(Game.has(frame(game, dir), "IT LEAVES"));
            game.run("tick 50");
        }
    }

    @Test
    void eachWatcherVariantAndTheBossAreDrawnWithTheirModelAndTexture(@TempDir Path dir) {
        try (Game game = new Game(dir, 1, "Alex")) {
            Watcher[] w = new Watcher[4];
            for (int v = 0; v < 4; v++) {
                w[v] = Scares.spawnEntity(game.player(), new BlockPos(-4 + 2 * v, 64, 6), Watcher.Mode.TRIAL, 600, v);
            }
            game.run("summon dalveno:overseer 0.5 64 14");
            List<String> frame = frame(game, dir);
            // Variants 0 and 1 use the stalker model with pale and dark skins plus an eyes layer;
            // variant 2 uses the slim player model with a player skin; variant 3 draws only the
            // eyes layer and casts no shadow.
            String pale = "entity_cutout_no_cull dalveno:textures/entity/stalker_pale.png";
            String eyes = "eyes dalveno:textures/entity/stalker_eyes.png";
            String stalker = "WatcherRenderer, model StalkerModel, texture dalveno:textures/entity/";
            assertTrue(Game.has(frame, "#" + w[0].getId() + " at -3.5 64.0 6.5: " + stalker + "stalker_pale.png, drew " + pale + " + " + eyes), frame.toString());
            assertTrue(Game.has(frame, "#" + w[1].getId() + " at -1.5 64.0 6.5: " + stalker + "stalker_dark.png, drew "
                    + "entity_cutout_no_cull dalveno:textures/entity/stalker_dark.png + " + eyes), frame.toString());
            assertTrue(Game.has(frame, "#" + w[2].getId() + " at 0.5 64.0 6.5: WatcherRenderer, model PlayerModel (slim), "
                    + "texture minecraft:textures/entity/player/slim/makena.png, drew entity_cutout_no_cull "
                    + "minecraft:textures/entity/player/slim/makena.png (6 cubes)"), frame.toString());
            assertTrue(Game.has(frame, "#" + w[3].getId() + " at 2.5 64.0 6.5: " + stalker + "stalker_pale.png, drew " + eyes + " (32 cubes), shadow 0.0"), frame.toString());
            assertTrue(Game.has(frame, "OverseerRenderer, model OverseerModel, texture dalveno:textures/entity/overseer.png, drew "
                    + "entity_cutout_no_cull dalveno:textures/entity/overseer.png + eyes dalveno:textures/entity/overseer_eyes.png"), frame.toString());
            // No texture may fall back to the missing one.
            assertFalse(Game.has(frame, "(missing)"), frame.toString());

            // setupAnim posed both models: the stalker's jaw hangs open, the boss's lower arm is angled out.
            var watcherRenderer = (LivingEntityRenderer<?, ?>) EntityRenderers.getRenderer(w[3]);
            // The jaw is reached through the model's part tree, root, body, head, jaw; an x
            // rotation of at least 0.25 radians shows the pose was applied.
            StalkerModel creature = assertInstanceOf(StalkerModel.class, watcherRenderer.getModel());
            assertTrue(creature.root().getChild("body").getChild("head").getChild("jaw").xRot >= 0.25f);
            // get(0) throws if no boss lies within 32 blocks of the player, which fails the test.
            var boss = game.level().getEntitiesOfClass(OverseerBoss.class, game.player().getBoundingBox().inflate(32), b -> true).get(0);
            OverseerModel model = assertInstanceOf(OverseerModel.class, ((LivingEntityRenderer<?, ?>) EntityRenderers.getRenderer(boss)).getModel());
            assertEquals(0.35f, model.root().getChild("torso").getChild("lower_right_arm").zRot);
        }
    }

    @Test
    void theConfigScreenTogglesSlowModeSavesTheFileAndDreadClimbsThree(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            List<String> opened = game.run("config");
            assertTrue(Game.has(opened, "[screen] opened ConfigurationScreen \"DalveNo Configuration\""), opened.toString());
            game.run(click(opened, "Slow Mode: OFF"));
            assertTrue(Game.has(frame(game, dir), "Slow Mode: ON"));
            assertTrue(Files.readString(dir.resolve("config/dalveno-common.toml")).contains("slowMode = true"));
            int dread = game.player().getData(ModAttachments.DREAD);
            game.run("tick"); // the config screen pauses the game
            assertEquals(dread, game.player().getData(ModAttachments.DREAD));
            // With slow mode on, one tick after Escape adds 3 dread instead of 6, which is the
            // halved rate.
            game.run("key ESCAPE", "tick");
            assertEquals(dread + 3, game.player().getData(ModAttachments.DREAD));
        }
    }

    @Test
    void theFogFadesInHoldsAndFadesOutOverItsWindow(@TempDir Path dir) {
        try (Game game = new Game(dir)) {
            calm(game);
            float vanilla = fog(frame(game, dir))[0];
            send(game, ScarePayload.FOG, "300");
            game.run("tick 50");
            float halfIn = fog(frame(game, dir))[0];
            game.run("tick 150");
            float held = fog(frame(game, dir))[0];
            game.run("tick 50");
            float halfOut = fog(frame(game, dir))[0];
            game.run("tick 50");
            float[] gone = fog(frame(game, dir));
            assertNear(101f, halfIn, 1f);
            assertEquals(10f, held);
            assertNear(101f, halfOut, 1f);
            assertEquals(vanilla, gone[0]);
            assertTrue(gone[1] > 0.6f, "fog colour red " + gone[1]);
        }
    }

    @Test
    void payloadsWithBadOrMissingNumbersFallBack(@TempDir Path dir) {
        try (Game game = new Game(dir)) {
            calm(game);
            // Non-numeric BLACKOUT data falls back to 30 ticks: the screen is open after 29 and
            // gone at 30.
            send(game, ScarePayload.BLACKOUT, "soon");
            game.run("tick 29");
            assertInstanceOf(BlackoutScreen.class, screen());
            game.run("tick");
            assertNull(screen());

            game.run("look 10 20");
            // Unparseable LOOK angles leave the camera exactly where it was.
            send(game, ScarePayload.LOOK, "left|up");
            game.run("tick 30");
            assertEquals(10f, yaw());
            assertEquals(20f, pitch());

            // A TRIAL with only a title falls back to 100 ticks: its text shows after 99 and is
            // gone at 100.
            send(game, ScarePayload.TRIAL, "HOLD STILL");
            game.run("tick 99");
            assertTrue(Game.has(frame(game, dir), "HOLD STILL"));
            game.run("tick");
            assertFalse(Game.has(frame(game, dir), "HOLD STILL"));
        }
    }
}
