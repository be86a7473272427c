// Stand-in for Minecraft 1.21.1's GuiGraphics: fills and text drawn with AWT on the frame's image, in GUI
// coordinates at GUI scale 2, through the pose stack's translation and scale.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    public static final int SCALE = 2;
    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    private final List<String> drawnText = new ArrayList<>();

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
    }

    public int guiWidth() { return image.getWidth() / SCALE; }
    public int guiHeight() { return image.getHeight() / SCALE; }
    public PoseStack pose() { return pose; }

    /** Every piece of text drawn so far, in order. */
    public List<String> drawnText() { return drawnText; }

    private Vector3f toPixels(float x, float y) {
        return pose.pose().transformPosition(new Vector3f(x, y, 0)).mul(SCALE);
    }

    /** A rectangle in ARGB; alpha blends over what is there. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = toPixels(Math.min(x1, x2), Math.min(y1, y2));
        Vector3f b = toPixels(Math.max(x1, x2), Math.max(y1, y2));
        g.setColor(new Color(color, true));
        g.fillRect(Math.round(a.x), Math.round(a.y), Math.round(b.x - a.x), Math.round(b.y - a.y));
    }


    /** Draws the text with its top-left at (x, y); returns the x just past it. */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawnText.add(text);
        // The glyph size follows only the x scale of the pose, while the real renderer applies the
        // whole matrix to each glyph.
        float size = pose.pose().m00() * SCALE * 10;
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, Math.max(1, Math.round(size))));
        int alpha = (color >>> 24) == 0 ? 0xFF000000 : 0;
        if (dropShadow) {
            Vector3f s = toPixels(x + 1, y + 1 + 7);
            g.setColor(new Color(((color & 0xFCFCFC) >> 2) | (color & 0xFF000000) | alpha, true));
            g.drawString(text, s.x, s.y);
        }
        Vector3f p = toPixels(x, y + 7);
        g.setColor(new Color(color | alpha, true));
        g.drawString(text, p.x, p.y);
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawCenteredString(font, text.text(), x, y, color);
    }
}
