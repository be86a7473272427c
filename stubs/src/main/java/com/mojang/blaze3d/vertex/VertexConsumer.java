// Stand-in for Mojang's VertexConsumer: where a model's cubes are drawn. The stand-in draws no pixels; it counts
// the cubes each model sends.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    void addCubes(int count);
}
