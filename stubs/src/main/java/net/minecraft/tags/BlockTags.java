// Stand-in for Minecraft 1.21.1's BlockTags: the tags the mod checks; Blocks says which blocks carry them.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> DIAMOND_ORES = TagKey.create("block", "diamond_ores");
    public static final TagKey<Block> WOODEN_DOORS = TagKey.create("block", "wooden_doors");
    public static final TagKey<Block> LOGS = TagKey.create("block", "logs");
    public static final TagKey<Block> LEAVES = TagKey.create("block", "leaves");
    public static final TagKey<Block> SMALL_FLOWERS = TagKey.create("block", "small_flowers");

    private BlockTags() {}
}
