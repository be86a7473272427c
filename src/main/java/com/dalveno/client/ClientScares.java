/*
 * Turns one ScarePayload into a client action by switching on its kind. The data string is split
 * on "|" into positional fields, and any missing or non-numeric number falls back to a per-kind
 * default through parseOr. The screen kinds replace the current screen through setScreen. The
 * other kinds hand their values to ClientEffects or stop audio. Unknown kinds are ignored.
 */
package com.dalveno.client;

import com.dalveno.ScarePayload;

import net.minecraft.client.Minecraft;

/** Applies {@link ScarePayload}s. Client-only; touches {@code minecraft}. */
public final class ClientScares {

    public static void handle(ScarePayload payload) {
        Minecraft mc = Minecraft.getInstance();
        switch (payload.kind()) {
            case ScarePayload.CRASH -> {
                // The limit of 2 keeps any later "|" inside the comment, and a missing comment
                // becomes an empty string.
                String[] parts = payload.data().split("\\|", 2);
                mc.setScreen(new FakeCrashScreen(parts[0], parts.length > 1 ? parts[1] : ""));
            }
            case ScarePayload.DISCONNECT -> mc.setScreen(new FakeDisconnectScreen());
            // Defaults to 30 ticks when the data is not a number.
            case ScarePayload.BLACKOUT -> mc.setScreen(new BlackoutScreen(parseOr(payload.data(), 30)));
            case ScarePayload.FOG -> ClientEffects.startFog(parseOr(payload.data(), 900));
            case ScarePayload.SILENCE -> {
                // Stops the sounds that are playing and the current music track.
                mc.getSoundManager().stop();
                mc.getMusicManager().stopPlaying();
            }
            case ScarePayload.INTEREST -> {
                // "<value>|<frenzy01>|<active01>"
                String[] parts = payload.data().split("\\|");
                // split always returns at least one element, so parts[0] exists. Missing flags
                // read as false, and only "1" counts as true.
                ClientEffects.setInterest(parseOr(parts[0], 0),
                        parts.length > 1 && parts[1].equals("1"),
                        parts.length > 2 && parts[2].equals("1"));
            }
            case ScarePayload.LOOK -> {
                // "<yaw>" or "<yaw>|<pitch>" (sustained glance to eye level)
                try {
                    // A yaw or pitch that doesn't parse drops the whole message, and the head
                    // doesn't turn.
                    String[] parts = payload.data().split("\\|");
                    float pitch = parts.length > 1 ? Float.parseFloat(parts[1]) : Float.NaN;
                    ClientEffects.turnHeadTo(Float.parseFloat(parts[0]), pitch);
                } catch (NumberFormatException ignored) {
                }
            }
            case ScarePayload.GRAB -> {
                String[] parts = payload.data().split("\\|");
                int entityId = parseOr(parts[0], -1);
                int ticks = parts.length > 1 ? parseOr(parts[1], 120) : 120;
                // The lock lasts 10 ticks longer than the GrabScreen timer, so the camera keeps
                // tracking briefly after the screen closes.
                ClientEffects.lockOn(entityId, ticks + 10);
                ClientEffects.shake(ticks);
                mc.setScreen(new GrabScreen(ticks));
            }
            case ScarePayload.GRAB_END -> {
                // Clears the lock and the shake, then closes an open GrabScreen without sending a
                // struggle result.
                ClientEffects.lockOn(-1, 0);
                ClientEffects.shake(0);
                if (mc.screen instanceof GrabScreen grab) {
                    grab.closeQuietly();
                }
            }
            case ScarePayload.SHAKE -> ClientEffects.shake(parseOr(payload.data(), 16));
            case ScarePayload.TRIAL -> {
                // "<title>|<subtitle>|<ticks>"
                String[] parts = payload.data().split("\\|");
                ClientEffects.showTrial(parts[0], parts.length > 1 ? parts[1] : "",
                        parts.length > 2 ? parseOr(parts[2], 100) : 100);
            }
            case ScarePayload.TRIAL_END -> {
                // Only the data "1" counts as survived.
                ClientEffects.trialResult(payload.data().equals("1"));
                // Only a SequenceScreen is closed; any other open screen stays.
                if (mc.screen instanceof SequenceScreen) {
                    mc.setScreen(null); // the minigame is over — let it go
                }
            }
            case ScarePayload.SEQUENCE -> {
                // "<pattern>|<duration>"
                String[] parts = payload.data().split("\\|");
                mc.setScreen(new SequenceScreen(parts[0],
                        parts.length > 1 ? parseOr(parts[1], 100) : 100));
            }
            default -> {
            }
        }
    }

    /**
     * Empty text, non-numeric text, or a number outside the int range returns the fallback.
     */
    private static int parseOr(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private ClientScares() {}
}
