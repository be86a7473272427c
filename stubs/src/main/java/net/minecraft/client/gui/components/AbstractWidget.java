// Stand-in for Minecraft 1.21.1's AbstractWidget: a clickable box with a message.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x, y, width, height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void setMessage(Component message) { this.message = message; }

    public boolean isMouseOver(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }

    public abstract void onClick(double mx, double my);

    /**
     * Unlike Minecraft's AbstractWidget, this skips the active and visible checks and plays no
     * click sound before onClick.
     */
    public boolean mouseClicked(double mx, double my, int button) {
        if (button != 0 || !isMouseOver(mx, my)) return false;
        onClick(mx, my);
        return true;
    }

    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(x, y, x + width, y + height, isMouseOver(mouseX, mouseY) ? 0xFF8080A0 : 0xFF606060);
        g.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF303030);
        g.drawCenteredString(Minecraft.getInstance().font, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }

    @Override
    public String toString() {
        return "\"" + message.getString() + "\" at " + x + "," + y + " size " + width + "x" + height + " (click " + (x + width / 2) + " " + (y + height / 2) + ")";
    }
}
