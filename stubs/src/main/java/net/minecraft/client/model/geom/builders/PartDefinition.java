// Stand-in for Minecraft 1.21.1's PartDefinition: a part's cubes, pose and children, before baking.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<CubeListBuilder.Cube> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<CubeListBuilder.Cube> cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes.cubes(), pose);
        children.put(name, child);
        return child;
    }

    /** Bakes the part, refusing a cube whose texture offset lies outside the texture. */
    ModelPart bake(int texWidth, int texHeight) {
        for (CubeListBuilder.Cube c : cubes) {
            // Vanilla bakes any texture offset; here one outside the texture throws.
            if (c.u() < 0 || c.v() < 0 || c.u() >= texWidth || c.v() >= texHeight) {
                throw new IllegalStateException("Texture offset " + c.u() + "," + c.v() + " is outside the " + texWidth + "x" + texHeight + " texture");
            }
        }
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.bake(texWidth, texHeight)));
        return new ModelPart(cubes.size(), baked, pose);
    }
}
