// Stand-in for Minecraft 1.21.1's Biome: the flat world is all plains.
package net.minecraft.world.level.biome;

import java.util.Set;

import net.minecraft.tags.TagKey;

public record Biome(String name, Set<TagKey<Biome>> tags) {
    /**
     * Plains has no tags here, so every is() check is false; vanilla plains carries tags such as
     * is_overworld.
     */
    public static final Biome PLAINS = new Biome("minecraft:plains", Set.of());

    /** What level.getBiome hands back. */
    public record Holder(Biome value) {
        public boolean is(TagKey<Biome> tag) { return value.tags().contains(tag); }
    }
}
