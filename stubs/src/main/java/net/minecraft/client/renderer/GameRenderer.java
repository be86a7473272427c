// Stand-in for Minecraft 1.21.1's GameRenderer: one frame. The fog events give the sky colour and fog distance;
// each entity in view goes through its renderer (no pixels: the frame notes its model, render types and textures
// and marks where it stands); then RenderGuiEvent.Post and the open screen draw on the image, saved as PNG.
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
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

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
        float partialTick = 0f;
        boolean night = mc.level.isNight();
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
            if (e instanceof Player) continue;
            Vec3 rel = e.position().add(0, e.getType().height() / 2, 0).subtract(eye);
            double depth = rel.dot(forward);
            if (depth <= 0.1 || rel.length() > far) continue;
            double sx = 427 + rel.dot(right) / depth * focal;
            double sy = 240 - rel.dot(up) / depth * focal;
            if (sx < -50 || sx > 904 || sy < -50 || sy > 530) continue;
            mc.out().accept("[frame] " + e + ": " + draw(e));
            int h = (int) (e.getType().height() / depth * focal);
            int w = Math.max(2, (int) (e.getType().width() / depth * focal));
            g2.setColor(Color.RED);
            g2.drawRect((int) sx - w / 2, (int) sy - h / 2, w, h);
        }

        GuiGraphics graphics = new GuiGraphics(image);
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
