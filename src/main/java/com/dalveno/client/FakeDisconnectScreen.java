/*
 * Imitates a vanilla disconnect screen. The constructor picks one reason at random. init wraps the
 * reason to the screen width and places a button under it, and the button only closes this screen.
 * render centres the title and the wrapped lines using the same 9-pixel line height as init. init
 * runs again when the window is resized, so the wrapping is redone.
 */
package com.dalveno.client;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Fake "Connection Lost": a randomized vanilla-style disconnect reason with a
 * back-to-title button that just closes this screen. Escape does nothing.
 */
public class FakeDisconnectScreen extends Screen {

    private static final String[] REASONS = {
            "Internal Exception: java.io.IOException: An existing connection was forcibly closed by the remote host",
            "You logged in from another location",
            "Kicked by an operator: nobody",
            "Timed out",
            "Internal Exception: java.lang.IllegalStateException: Player is not alone",
    };

    private final Component reason;
    /**
     * Empty until init runs, so an earlier render draws no reason lines.
     */
    private List<FormattedCharSequence> reasonLines = List.of();

    public FakeDisconnectScreen() {
        super(Component.literal("Connection Lost"));
        // Picks a uniform random index into REASONS once, so the reason stays the same for the
        // whole screen.
        this.reason = Component.literal(
                REASONS[ThreadLocalRandom.current().nextInt(REASONS.length)]);
    }

    @Override
    protected void init() {
        // Leaves a 25-pixel margin on each side for wrapping.
        this.reasonLines = this.font.split(this.reason, this.width - 50);
        // Places the button 20 pixels below the text block, but never lower than 30 pixels above
        // the bottom. With height 240 and two lines it sits at y 149.
        int buttonY = Math.min(
                this.height / 2 + 9 * this.reasonLines.size() / 2 + 20, this.height - 30);
        this.addRenderableWidget(
                Button.builder(Component.translatable("gui.toTitle"), b -> this.onClose())
                        .bounds(this.width / 2 - 100, buttonY, 200, 20)
                        .build());
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // vanilla menu backdrop (panorama + blur) so the only change is the reason text
        this.renderPanorama(graphics, partialTick);
        this.renderBlurredBackground(partialTick);
        this.renderMenuBackground(graphics);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Starts the text block half its height above centre, so the block is centred; the title
        // goes 18 pixels above it.
        int y = this.height / 2 - 9 * this.reasonLines.size() / 2;
        graphics.drawCenteredString(this.font, this.title, this.width / 2, y - 18, 0xAAAAAA);
        for (FormattedCharSequence line : this.reasonLines) {
            graphics.drawCenteredString(this.font, line, this.width / 2, y, 0xFFFFFF);
            y += 9;
        }
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
