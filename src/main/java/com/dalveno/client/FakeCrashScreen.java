/*
 * Shows a fake crash report on a black screen. The constructor builds every line once, inserting
 * the player name, the comment and the current local time. render shows one more line for each
 * tick that has passed, and tick closes the screen after 160 ticks.
 */
package com.dalveno.client;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Fake crash report: names the player in a fabricated exception and types itself
 * out line by line. Escape does nothing; it closes itself after a fixed time.
 */
public class FakeCrashScreen extends Screen {

    private final List<String> lines;
    private int ticks;

    public FakeCrashScreen(String playerName, String comment) {
        super(Component.empty());
        // Taken once at construction, so the shown time does not change while the screen is open.
        String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        this.lines = List.of(
                "---- Minecraft Crash Report ----",
                "// " + comment,
                "",
                "Time: " + time,
                "Description: Ticking player",
                "",
                "java.lang.IllegalStateException: Entity '" + playerName + "' is being watched",
                "    at net.minecraft.world.entity.player.Player.tick(Player.java:301)",
                "    at net.minecraft.server.level.ServerPlayer.doTick(ServerPlayer.java:666)",
                "    at net.minecraft.server.MinecraftServer.tickChildren(MinecraftServer.java:1013)",
                "    at ???.watch(Unknown Source)",
                "",
                "A detailed walkthrough of the error, its code path and all known details is as follows:",
                "---------------------------------------------------------------------------------------",
                "",
                "-- Head --",
                "Thread: Render thread",
                "Stacktrace:",
                "    at ???.behind(Unknown Source)",
                "",
                "-- Affected player --",
                "Details:",
                "    Name: " + playerName,
                "    Alone: false");
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Opaque black fill in place of the vanilla background.
        graphics.fill(0, 0, this.width, this.height, 0xFF000000);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Only tick changes ticks, so all frames within a tick show the same lines. The 24 lines
        // are all visible after 23 ticks and then stay until the screen closes.
        int shown = Math.min(this.lines.size(), 1 + this.ticks); // one new line per tick, then holds
        for (int i = 0; i < shown; i++) {
            String line = this.lines.get(i);
            // Lines are 10 pixels apart from 8,8 and are not wrapped to the screen width.
            graphics.drawString(this.font, line, 8, 8 + i * 10, 0xFFE0E0E0, false);
        }
    }

    @Override
    public void tick() {
        // 160 ticks is about eight seconds at the usual 20 ticks per second.
        if (++this.ticks >= 160) {
            this.onClose();
        }
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
