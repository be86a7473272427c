/*
 * Holds static client-side effect state that the setter methods fill and the event handlers use.
 * onClientTick runs once per client tick: it counts every timer down, eases the displayed interest
 * value, and then steers the local player's yaw and pitch for the glance, the forced track and the
 * shake, in that order, so each later effect works on the earlier result. The two fog handlers
 * scale their changes by fogStrength, which ramps in and out over FADE ticks. onRenderGui always
 * draws the trial overlay and draws the interest bar only while the active flag is set.
 */
package com.dalveno.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Client-only effects: the watcher fog, head turns, forced head-track, camera shake,
 * the trial overlay and the interest bar. While the fog is active, render fog is
 * cancelled and replaced with a close, dark haze.
 */
public final class ClientEffects {

    /**
     * Both the fade-in and the fade-out use this value, so a fog shorter than twice FADE never
     * reaches full strength: a 100-tick fog peaks at 0.5 at its midpoint.
     */
    private static final int FADE = 100; // ticks to fade in / out

    /**
     * Remaining fog ticks; fogTotal keeps the starting length so fogStrength can work out how many
     * ticks have passed.
     */
    private static int fogTicks;
    private static int fogTotal;

    /**
     * Raw target from the latest setInterest call; the bar draws the smoothed shownInterest
     * instead.
     */
    private static int interest;
    private static boolean frenzy;
    private static boolean active;
    private static float shownInterest;

    // persistent small head turn towards the watcher
    private static int turnTicks;
    /**
     * Absolute yaw in degrees. onClientTick reaches it through wrapDegrees, so the head always
     * turns the short way round.
     */
    private static float turnTarget;
    /** NaN = the turn sends no pitch: keep vanilla settling. */
    private static float turnPitch = Float.NaN;

    // forced head-track: camera follows the watcher (server-driven), overrides the player
    private static int lockEntity = -1;
    /**
     * While this is above zero, onClientTick pulls the camera toward lockEntity; shakeTicks counts
     * the shake down the same way.
     */
    private static int lockTicks;
    private static int shakeTicks;

    private ClientEffects() {}

    /**
     * Overwrites any earlier lock rather than queueing it; passing 0 ticks stops the tracking on
     * the next tick.
     */
    static void lockOn(int entityId, int ticks) {
        lockEntity = entityId;
        lockTicks = ticks;
    }

    /**
     * Sets the shake time instead of adding to it, so shake(0) stops a shake that is running.
     */
    static void shake(int ticks) {
        shakeTicks = ticks;
    }

    /**
     * Countdown overlay state: trialTicks counts down, trialTotal is the starting length used for
     * the bar fraction, and resultTicks times the outcome banner that follows.
     */
    private static String trialTitle = "";
    private static String trialSubtitle = "";
    private static int trialTicks;
    private static int trialTotal;
    private static int resultTicks;
    private static boolean resultSurvived;

    /**
     * trialTotal is at least 1, so the bar fraction never divides by zero. resultTicks is cleared
     * so an earlier outcome cannot appear when this countdown ends.
     */
    static void showTrial(String title, String subtitle, int ticks) {
        trialTitle = title;
        trialSubtitle = subtitle;
        trialTicks = ticks;
        trialTotal = Math.max(1, ticks);
        resultTicks = 0;
    }

    /** Ends the trial countdown and shows its outcome for a moment. */
    static void trialResult(boolean survived) {
        // Zeroing trialTicks moves renderTrial to its result branch, which then shows for 50
        // ticks.
        trialTicks = 0;
        resultSurvived = survived;
        resultTicks = 50;
    }

    /**
     * The countdown branch takes priority; the outcome is drawn only once trialTicks has reached
     * zero.
     */
    private static void renderTrial(GuiGraphics g, Font font, long time) {
        int cx = g.guiWidth() / 2;
        int y = g.guiHeight() / 4;
        if (trialTicks > 0) {
            // Moves the title one pixel on every third game tick.
            int jitter = time % 3 == 0 ? 1 : 0;
            g.pose().pushPose();
            g.pose().translate(cx + jitter, y, 0);
            // The pose is translated before it is scaled, so the title drawn at 0,0 lands centred
            // on cx at three times its size.
            g.pose().scale(3f, 3f, 1f);
            g.drawCenteredString(font, trialTitle, 0, 0, 0xFFFF3030);
            g.pose().popPose();
            // Drawn after popPose, so the subtitle keeps the normal scale.
            g.drawCenteredString(font, trialSubtitle, cx, y + 32, 0xFFE0D0D0);
            // countdown bar
            int barW = 140;
            // Fraction of the countdown left; with 60 of 120 ticks remaining it is 0.5, which
            // fills 70 of the 140 pixels.
            float f = trialTicks / (float) trialTotal;
            // Backing strip, one pixel larger than the fill on every side.
            g.fill(cx - barW / 2 - 1, y + 46, cx + barW / 2 + 1, y + 51, 0xFF000000);
            g.fill(cx - barW / 2, y + 47, cx - barW / 2 + (int) (barW * f), y + 50, 0xFFC03030);
        } else if (resultTicks > 0) {
            g.pose().pushPose();
            g.pose().translate(cx, y, 0);
            g.pose().scale(2.5f, 2.5f, 1f);
            g.drawCenteredString(font, resultSurvived ? "IT LEAVES" : "IT GOT YOU",
                    0, 0, resultSurvived ? 0xFFC0C0C0 : 0xFF900000);
            g.pose().popPose();
        }
    }

    /** A small, brief tell: turn the head towards the watcher. */
    static void turnHeadTo(float targetYaw) {
        // NaN tells the two-argument overload to send no pitch, so the pitch settles back to
        // level.
        turnHeadTo(targetYaw, Float.NaN);
    }

    /** Glance turn with an optional eye-level pitch (NaN = settle to level). */
    static void turnHeadTo(float targetYaw, float targetPitch) {
        // Each call restarts the 30-tick turn, replacing any turn already running.
        turnTarget = targetYaw;
        turnPitch = targetPitch;
        turnTicks = 30;
    }

    static void startFog(int durationTicks) {
        // Restarts the fog from the beginning, including the fade-in.
        fogTicks = durationTicks;
        fogTotal = durationTicks;
    }

    // ── escalating global dread ───────────────────────────────────────────

    static void setInterest(int value, boolean inFrenzy, boolean isActive) {
        interest = value;
        frenzy = inFrenzy;
        active = isActive;
    }

    /** 0..1 closeness of the fog, smooth in/out across its window. */
    private static float fogStrength(float partialTick) {
        // No fog is left, so the handlers leave the vanilla fog as it is.
        if (fogTicks <= 0) {
            return 0.0F;
        }
        // Adding partialTick lets the ramp change smoothly between ticks.
        float done = (fogTotal - fogTicks) + partialTick; // ticks elapsed
        float in = Mth.clamp(done / FADE, 0.0F, 1.0F);
        float out = Mth.clamp((fogTicks - partialTick) / FADE, 0.0F, 1.0F);
        // With fogTotal 900, fogTicks 850 and partialTick 0, done is 50, so in is 0.5 and out is
        // 1, and the strength is 0.5.
        return Math.min(in, out);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Each timer stops at zero, so a value of zero means the effect is off.
        if (fogTicks > 0) {
            fogTicks--;
        }
        if (trialTicks > 0) {
            trialTicks--;
        }
        if (resultTicks > 0) {
            resultTicks--;
        }
        // Closes 15% of the gap each tick; going from 0 toward 100 gives 15, then 27.75, and so
        // on.
        shownInterest += (interest - shownInterest) * 0.15F; // smooth the bar

        LocalPlayer player = Minecraft.getInstance().player;

        // the small persistent glance turn, easing back to level
        if (turnTicks > 0 && player != null) {
            turnTicks--;
            // The yaw gap is kept within -180..180, and 12% of it is applied each tick.
            float diff = Mth.wrapDegrees(turnTarget - player.getYRot());
            player.setYRot(player.getYRot() + diff * 0.12F);
            if (Float.isNaN(turnPitch)) {
                // Without a pitch target, pitch shrinks by 10% each tick toward level.
                player.setXRot(player.getXRot() * 0.9F); // settle back to level
            } else {
                // sustained "look over there": carry through to the prop's eye level
                player.setXRot(player.getXRot() + (turnPitch - player.getXRot()) * 0.1F);
            }
        }

        // forced head-track at the watcher, strong while active, settling after
        if (lockTicks > 0 && player != null && player.level() != null) {
            // The lock keeps counting down even when the target isn't found, so it still ends on
            // time.
            lockTicks--;
            Entity target = player.level().getEntity(lockEntity);
            if (target != null) {
                double dx = target.getX() - player.getX();
                double dz = target.getZ() - player.getZ();
                double dy = target.getEyeY() - player.getEyeY();
                // atan2 gives the angle from +X; subtracting 90 gives the game's yaw, where 0
                // faces +Z. A target straight along +Z gives 90 - 90 = 0.
                float yaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F;
                // Negated because the game's pitch is positive when looking down, so a target
                // above the eye gives a negative pitch.
                float pitch = (float) -(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz))
                        * Mth.RAD_TO_DEG);
                // Half of the remaining gap each tick. This pull is stronger than the glance's 12%
                // and runs after it, so the lock wins.
                player.setYRot(player.getYRot()
                        + Mth.wrapDegrees(yaw - player.getYRot()) * 0.5F);
                player.setXRot(player.getXRot() + (pitch - player.getXRot()) * 0.5F);
            }
        }

        // camera shake
        if (shakeTicks > 0 && player != null) {
            // Up to ±2 degrees of random change on each axis per tick; pitch is clamped to the
            // valid -90..90 range.
            shakeTicks--;
            RandomSource r = player.getRandom();
            player.setYRot(player.getYRot() + (r.nextFloat() - 0.5F) * 4.0F);
            player.setXRot(Mth.clamp(
                    player.getXRot() + (r.nextFloat() - 0.5F) * 4.0F, -90.0F, 90.0F));
        }
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        float strength = fogStrength((float) event.getPartialTick());
        if (strength <= 0.0F) {
            return;
        }
        // At full strength the near plane moves to 0 and the far plane to 10; at strength 0.5 each
        // plane is halfway there.
        event.setNearPlaneDistance(Mth.lerp(strength, event.getNearPlaneDistance(), 0.0F));
        event.setFarPlaneDistance(Mth.lerp(strength, event.getFarPlaneDistance(), 10.0F));
        // NeoForge applies the changed plane distances only when this event is cancelled.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        float strength = fogStrength((float) event.getPartialTick());
        if (strength <= 0.0F) {
            return;
        }
        // pull sky + fog toward a crushing, near-black, slate colour
        event.setRed(Mth.lerp(strength, event.getRed(), 0.06F));
        event.setGreen(Mth.lerp(strength, event.getGreen(), 0.06F));
        event.setBlue(Mth.lerp(strength, event.getBlue(), 0.07F));
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Skips drawing when the HUD is hidden or there is no world; the level check also guards
        // getGameTime below.
        if (mc.options.hideGui || mc.level == null) {
            return;
        }
        GuiGraphics g = event.getGuiGraphics();
        Font font = mc.font;
        // The trial overlay is drawn whether or not the interest bar is active.
        renderTrial(g, font, mc.level.getGameTime());
        if (!active) {
            return;
        }

        int x = 8;
        int y = 8;
        long time = mc.level != null ? mc.level.getGameTime() : 0;

        String label = frenzy ? "THE OVERSEER IS FURIOUS" : "Overseer's Interest";
        // During a frenzy the label switches between two colours every 3 ticks.
        int labelColor = frenzy ? (((time / 3) % 2 == 0) ? 0xFFFF2020 : 0xFF800000)
                : 0xFFB0A0A0;
        g.drawString(font, label, x, y, labelColor, true);

        int barY = y + 11;
        int barW = 90;
        // Interest is read on a 0..100 scale and clamped, so values outside it give an empty or
        // full bar.
        float frac = Mth.clamp(shownInterest / 100.0F, 0.0F, 1.0F);
        int fill = (int) (barW * frac);
        // Outside a frenzy, the bar jumps one pixel on every fourth tick once it is more than 75%
        // full.
        int shake = (!frenzy && frac > 0.75F && (time % 4 == 0)) ? 1 : 0;
        g.fill(x - 1 + shake, barY - 1, x + barW + 1 + shake, barY + 6, 0xFF000000);
        g.fill(x + shake, barY, x + barW + shake, barY + 5, 0xFF2A0E0E);
        // Red channel rises from 0x6E to 0xFF with the fill; at frac 0.5 it is 182, which is 0xB6.
        int red = (int) Mth.lerp(frac, 0x6E, 0xFF);
        // During a frenzy the fill flashes white for two ticks out of every four.
        int color = frenzy && (time / 2) % 2 == 0 ? 0xFFFFFFFF : (0xFF000000 | red << 16 | 0x14 << 8 | 0x14);
        g.fill(x + shake, barY, x + fill + shake, barY + 5, color);
    }
}
