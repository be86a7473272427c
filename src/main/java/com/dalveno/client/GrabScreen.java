package com.dalveno.client;

import com.dalveno.StrugglePayload;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * Fake "it has you": the screen caves in from the edges while a shaking struggle bar
 * drains over time. Clicking (or, more weakly, the spacebar) fills it. Fill it before
 * the timer runs out to escape; either way the outcome is sent to the server.
 */
public class GrabScreen extends Screen {

    /**
     * Progress is on a 0..100 scale. A click adds 7 and each tick removes 0.9, so roughly 15
     * clicks with little delay are needed.
     */
    private static final float PER_CLICK = 7.0F;
    private static final float DRAIN_PER_TICK = 0.9F;

    private final int duration;
    private int ticksLeft;
    private float progress;
    /**
     * Set once the outcome is decided or the server closes the screen. It blocks any further
     * input, drain or second packet.
     */
    private boolean finished;

    public GrabScreen(int duration) {
        super(Component.literal("It has you"));
        this.duration = duration;
        this.ticksLeft = duration;
    }

    private void struggle(float amount) {
        if (this.finished) {
            return;
        }
        // Capped at 100. Reaching the cap ends the grab as an escape.
        this.progress = Math.min(100.0F, this.progress + amount);
        if (this.progress >= 100.0F) {
            this.finish(true);
        }
    }

    private void finish(boolean escaped) {
        if (this.finished) {
            return;
        }
        this.finished = true;
        // The result is sent before closing. The finished flag ensures at most one packet per
        // screen.
        PacketDistributor.sendToServer(new StrugglePayload(StrugglePayload.GRAB, escaped));
        this.onClose();
    }

    /** Server-initiated close — sends no struggle result. */
    void closeQuietly() {
        // Marked finished first so no tick or click during closing can send a result.
        this.finished = true;
        this.onClose();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        this.struggle(PER_CLICK);
        // Returning true consumes every click, wherever it lands on the screen.
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // only the spacebar counts, weaker than a click — swallow all keys
        if (keyCode == GLFW.GLFW_KEY_SPACE) {
            this.struggle(PER_CLICK * 0.7F);
        }
        // Returning true swallows every key, so no other key binding reaches the game while
        // grabbed.
        return true;
    }

    @Override
    public void tick() {
        if (this.finished) {
            return;
        }
        // Drain applies before the timer check, and never drops below zero.
        this.progress = Math.max(0.0F, this.progress - DRAIN_PER_TICK);
        // When time runs out, the grab ends as a failure. A duration of 0 or less fails on the
        // first tick.
        if (--this.ticksLeft <= 0) {
            this.finish(false);
        }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // the wall closes in on all sides, tighter as the time runs out
        float closing = 1.0F - (float) this.ticksLeft / this.duration;
        int edge = (int) (40 + closing * 60);
        int color = 0xB0200000;
        g.fill(0, 0, this.width, edge, color);
        g.fill(0, this.height - edge, this.width, this.height, color);
        g.fill(0, 0, edge, this.height, color);
        g.fill(this.width - edge, 0, this.width, this.height, color);
        // and a crushing darkness over the rest
        g.fill(0, 0, this.width, this.height, 0x30000000);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        ThreadLocalRandom r = ThreadLocalRandom.current();
        // The upper bound is exclusive, so the offset is -2..2 pixels, chosen again every frame.
        int jx = r.nextInt(-2, 3);
        int jy = r.nextInt(-2, 3);

        int cx = this.width / 2 + jx;
        int cy = this.height / 2 + jy;

        g.pose().pushPose();
        g.pose().translate(cx, cy - 46, 0);
        g.pose().scale(3.0F, 3.0F, 1.0F);
        g.drawCenteredString(this.font, "IT HAS YOU", 0, 0, 0xFFFF2020);
        g.pose().popPose();

        g.drawCenteredString(this.font, "CLICK AS FAST AS YOU CAN TO BREAK FREE",
                cx, cy - 12, 0xFFE0D0D0);

        int barW = 180;
        int x0 = cx - barW / 2;
        int y0 = cy + 6;
        g.fill(x0 - 2, y0 - 2, x0 + barW + 2, y0 + 12, 0xFF000000);
        g.fill(x0, y0, x0 + barW, y0 + 10, 0xFF3A0A0A);
        int fill = (int) (barW * Mth.clamp(this.progress / 100.0F, 0.0F, 1.0F));
        g.fill(x0, y0, x0 + fill, y0 + 10, 0xFFE8E0D0);

        // Ticks shown as seconds at 20 ticks per second, never negative.
        float seconds = Math.max(0, this.ticksLeft) / 20.0F;
        g.drawCenteredString(this.font, String.format("%.1f", seconds),
                cx, y0 + 18, 0xFFAA4040);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /** It has you. There is no escape hatch. */
    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
