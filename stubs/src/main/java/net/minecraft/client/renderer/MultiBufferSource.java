// Stand-in for Minecraft 1.21.1's MultiBufferSource: a buffer to draw into for each render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);
}
