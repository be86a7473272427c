package com.dalveno.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A bare black void screen that closes itself after {@code duration} ticks.
 */
public class BlackoutScreen extends Screen {

    /**
     * Number of ticks the screen stays open; a value of zero or less still closes it on the first
     * tick, since the counter reaches 1.
     */
    private final int duration;
    private int ticks;

    public BlackoutScreen(int duration) {
        super(Component.empty());
        this.duration = duration;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // just void; intentionally no vanilla background, panorama or blur
        graphics.fill(0, 0, this.width, this.height, 0xFF000000);
    }

    @Override
    public void tick() {
        // Pre-increment means a duration of 30 closes on the 30th tick, not the 31st.
        if (++this.ticks >= this.duration) {
            this.onClose();
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the world ticking in single player, so the timer and server-driven
        // effects continue behind the void.
        return false;
    }

    /** Locked for the duration — the only way out is the timer. */
    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
