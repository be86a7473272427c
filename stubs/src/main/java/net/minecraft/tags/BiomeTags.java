// Stand-in for Minecraft 1.21.1's BiomeTags: the tag the mod checks.
package net.minecraft.tags;

import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> IS_FOREST = TagKey.create("worldgen/biome", "is_forest");

    private BiomeTags() {}
}
