// Stand-in for Minecraft 1.21.1's Screen: a full-window menu with widgets; Escape closes it unless it says not to.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() { return title; }
    public List<AbstractWidget> widgets() { return widgets; }

    /** Opened (or resized): sizes set, widgets rebuilt by init(). */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    protected void init() {}

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (AbstractWidget w : widgets) w.render(graphics, mouseX, mouseY, partialTick);
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBlurredBackground(partialTick);
        renderMenuBackground(graphics);
    }

    /** The title screen's panorama: a plain dark sky here. */
    protected void renderPanorama(GuiGraphics graphics, float partialTick) {
        graphics.fill(0, 0, width, height, 0xFF1A2230);
    }

    /** Blurs the world behind the menu: the stand-in has no world picture to blur. */
    protected void renderBlurredBackground(float partialTick) {}

    protected void renderMenuBackground(GuiGraphics graphics) {
        graphics.fill(0, 0, width, height, 0xA0101010);
    }

    public void tick() {}

    /**
     * Only Escape is handled, while the real screen also moves focus with Tab and the arrow keys.
     */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        return false;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The clicked widget does not take focus and no drag starts, unlike the real screen.
        for (AbstractWidget w : new ArrayList<>(widgets)) {
            if (w.mouseClicked(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    public boolean shouldCloseOnEsc() { return true; }

    public boolean isPauseScreen() { return true; }

    public void onClose() { minecraft.setScreen(null); }

    /** Called when another screen (or none) replaces this one. */
    public void removed() {}
}
