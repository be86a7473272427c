// Stand-in for Minecraft 1.21.1's OverlayTexture: the "no hurt flash" overlay value.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = 655360;

    private OverlayTexture() {}
}
