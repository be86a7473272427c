// Stand-in for Minecraft 1.21.1's GameRenderer: one frame. The fog events give the sky colour and fog distance;
// each entity in view goes through its renderer (no pixels: the frame notes its model, render types and textures
// and marks where it stands); the frozen overlay; then RenderGuiEvent.Post and the open screen draw on the image, saved as PNG.
package net.minecraft.client.renderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * One static call draws and saves a fixed 854x480 frame; vanilla's GameRenderer is an instance
 * that draws to the window every frame.
 */
public final class GameRenderer {
    /** Vanilla's far plane at this render distance, and the fog's start before it. */
    public static final float FAR_PLANE = 192f;
    private static final float FOG_START = FAR_PLANE - 19.2f;

    public static void renderFrame(Minecraft mc, Path file) throws IOException {
        BufferedImage image = new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = image.createGraphics();
        if (mc.level == null || mc.player == null) {
            mc.out().accept("[frame] no world to draw");
            return;
        }
        // Partial tick is fixed at 0 here; vanilla passes the fraction of the tick elapsed.
        float partialTick = 0f;
        boolean night = mc.level.isNight();
        // Only two fixed colours, for day and night, where vanilla derives the fog colour from
        // sky, biome and weather.
        ViewportEvent.ComputeFogColor color = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(partialTick,
                night ? 0.02f : 0.62f, night ? 0.02f : 0.75f, night ? 0.05f : 1.0f));
        ViewportEvent.RenderFog fog = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(partialTick, FOG_START, FAR_PLANE));
        float near = fog.isCanceled() ? fog.getNearPlaneDistance() : FOG_START;
        float far = fog.isCanceled() ? fog.getFarPlaneDistance() : FAR_PLANE;
        g2.setColor(new Color(clamp(color.getRed()), clamp(color.getGreen()), clamp(color.getBlue())));
        g2.fillRect(0, 0, image.getWidth(), image.getHeight());
        mc.out().accept(String.format(Locale.ROOT, "[frame] fog %.1f to %.1f blocks, colour %.2f %.2f %.2f",
                near, far, color.getRed(), color.getGreen(), color.getBlue()));

        Vec3 eye = mc.player.getEyePosition();
        Vec3 forward = mc.player.getViewVector(1f);
        Vec3 right = Vec3.directionFromRotation(0, mc.player.getYRot() + 90);
        Vec3 up = new Vec3(right.y * forward.z - right.z * forward.y, right.z * forward.x - right.x * forward.z,
                right.x * forward.y - right.y * forward.x);
        double focal = 240 / Math.tan(Math.toRadians(35));
        for (Entity e : mc.level.allEntities()) {
            // Players, the local one included, are never listed; vanilla also draws other players.
            if (e instanceof Player) continue;
            if (e.position().add(0, e.getType().height() / 2, 0).distanceTo(eye) > far) continue;
            // The entity's box on screen: the corners in front of the eye, or the whole view when the eye is inside it.
            AABB box = e.getBoundingBox();
            double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
            boolean behind = false;
            for (int i = 0; i < 8; i++) {
                Vec3 rel = new Vec3((i & 1) == 0 ? box.minX : box.maxX, (i & 2) == 0 ? box.minY : box.maxY,
                        (i & 4) == 0 ? box.minZ : box.maxZ).subtract(eye);
                double depth = rel.dot(forward);
                if (depth <= 0.1) { behind = true; continue; }
                double sx = 427 + rel.dot(right) / depth * focal, sy = 240 - rel.dot(up) / depth * focal;
                minX = Math.min(minX, sx); maxX = Math.max(maxX, sx); minY = Math.min(minY, sy); maxY = Math.max(maxY, sy);
            }
            if (minX == Double.MAX_VALUE) continue;
            if (behind) { minX = Math.min(minX, 0); minY = Math.min(minY, 0); maxX = Math.max(maxX, 854); maxY = Math.max(maxY, 480); }
            if (maxX < 0 || minX > 854 || maxY < 0 || minY > 480) continue;
            mc.out().accept("[frame] " + e + ": " + draw(e));
            g2.setColor(Color.RED);
            g2.drawRect((int) minX, (int) minY, Math.max(2, (int) (maxX - minX)), (int) (maxY - minY));
        }

        if (mc.player.getTicksFrozen() > 0) {
            // The HUD's powder-snow overlay, as opaque as the player is frozen.
            float frozen = Math.min(1f, (float) mc.player.getTicksFrozen() / mc.player.getTicksRequiredToFreeze());
            // A flat tint fills the image; vanilla draws the powder-snow outline texture, its
            // alpha the frozen fraction.
            g2.setColor(new Color(0.85f, 0.93f, 1f, frozen * 0.8f));
            g2.fillRect(0, 0, image.getWidth(), image.getHeight());
            mc.out().accept(String.format(Locale.ROOT, "[frame] frozen overlay at %.0f%%", frozen * 100));
        }
        GuiGraphics graphics = new GuiGraphics(image);
        // Only the Post event is posted; vanilla also posts RenderGuiEvent.Pre and draws the HUD
        // itself.
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        if (mc.screen != null) mc.screen.render(graphics, Minecraft.GUI_WIDTH / 2, Minecraft.GUI_HEIGHT / 2, partialTick);
        if (!graphics.drawnText().isEmpty()) mc.out().accept("[frame] text: \"" + String.join("\", \"", graphics.drawnText()) + "\"");
        ImageIO.write(image, "png", file.toFile());
        mc.out().accept("[frame] saved " + file);
    }

    private static float clamp(float v) { return Math.max(0f, Math.min(1f, v)); }

    /** Renders one entity through its renderer and says what was drawn. */
    private static <T extends Entity> String draw(T entity) {
        EntityRenderer<T> renderer = EntityRenderers.getRenderer(entity);
        if (renderer == null) return "no renderer";
        List<String> drawn = new ArrayList<>();
        int[] cubes = new int[1];
        MultiBufferSource buffers = type -> {
            String texture = type.texture() + (exists(type.texture().getNamespace(), type.texture().getPath()) ? "" : " (missing)");
            drawn.add(type.name() + " " + texture);
            return count -> cubes[0] += count;
        };
        renderer.render(entity, entity.getYRot(), 0f, new PoseStack(), buffers, 15728880);
        String model = renderer instanceof LivingEntityRenderer<?, ?> living ? living.getModel().getClass().getSimpleName()
                + (living.getModel() instanceof PlayerModel<?> p ? (p.slim() ? " (slim)" : " (wide)") : "") : "-";
        return renderer.getClass().getSimpleName() + ", model " + model + ", texture " + renderer.getTextureLocation(entity)
                + ", drew " + (drawn.isEmpty() ? "nothing" : String.join(" + ", drawn)) + " (" + cubes[0] + " cubes)"
                + String.format(Locale.ROOT, ", shadow %.1f", renderer.shadowFor(entity));
    }

    /** Vanilla textures are in the game itself; the mod's must be on the classpath. */
    private static boolean exists(String namespace, String path) {
        return "minecraft".equals(namespace) || GameRenderer.class.getClassLoader().getResource("assets/" + namespace + "/" + path) != null;
    }

    private GameRenderer() {}
}
