// Stand-in for Minecraft 1.21.1's CubeListBuilder: the boxes of a part, each with its texture offset.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    /** A box: texture offset, corner and size. */
    public record Cube(int u, int v, float x, float y, float z, float w, float h, float d, boolean mirror) {}

    private final List<Cube> cubes = new ArrayList<>();
    private int u;
    private int v;
    private boolean mirror;

    public static CubeListBuilder create() { return new CubeListBuilder(); }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder mirror() {
        this.mirror = true;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) {
        cubes.add(new Cube(u, v, x, y, z, w, h, d, mirror));
        return this;
    }

    public List<Cube> cubes() { return cubes; }
}
