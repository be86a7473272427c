// Stand-in for Minecraft 1.21.1's BossEvent: a boss bar's name, colour, style and progress.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    protected final Component name;
    protected BossBarColor color;
    protected final BossBarOverlay overlay;
    protected float progress = 1f;
    protected boolean darkenScreen;
    protected boolean createWorldFog;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public void setColor(BossBarColor color) { this.color = color; }
    public void setProgress(float progress) { this.progress = progress; }
    public BossEvent setDarkenScreen(boolean darken) { this.darkenScreen = darken; return this; }
    public BossEvent setCreateWorldFog(boolean fog) { this.createWorldFog = fog; return this; }

    @Override
    public String toString() {
        return "\"" + name.getString() + "\" " + Math.round(progress * 100) + "% " + color.name().toLowerCase(java.util.Locale.ROOT)
                + " " + overlay.name().toLowerCase(java.util.Locale.ROOT) + (darkenScreen ? " darkened" : "") + (createWorldFog ? " fog" : "");
    }

    /**
     * Three of Minecraft's seven colours.
     */
    public enum BossBarColor { RED, PURPLE, WHITE }

    /**
     * One of Minecraft's five overlays.
     */
    public enum BossBarOverlay { NOTCHED_10 }
}
