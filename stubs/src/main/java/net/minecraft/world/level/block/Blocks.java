// Stand-in for Minecraft 1.21.1's Blocks: the small registry of blocks the flat world, the mod and the console use,
// with vanilla hardness and light values.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block.Properties;

/**
 * Several sound types differ from Minecraft: soul sand uses GRAVEL, glass uses STONE, fire and
 * soul fire use WOOD and the iron door uses STONE, where Minecraft gives them their own soul sand,
 * glass, wool and metal sounds.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of(0, SoundType.STONE).air()));
    public static final Block STONE = register("stone", new Block(Properties.of(1.5f, SoundType.STONE)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of(2f, SoundType.STONE)));
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(Properties.of(2f, SoundType.STONE)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of(-1f, SoundType.STONE)));
    public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of(50f, SoundType.STONE)));
    public static final Block DIRT = register("dirt", new Block(Properties.of(0.5f, SoundType.GRAVEL)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of(0.5f, SoundType.GRAVEL)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of(0.6f, SoundType.GRASS)));
    public static final Block GRAVEL = register("gravel", new Block(Properties.of(0.6f, SoundType.GRAVEL)));
    public static final Block SOUL_SAND = register("soul_sand", new Block(Properties.of(0.5f, SoundType.GRAVEL).partial().sturdyTop()));
    public static final Block GLASS = register("glass", new Block(Properties.of(0.3f, SoundType.STONE)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of(2f, SoundType.WOOD)));
    /**
     * Logs here are plain blocks with no axis property, unlike Minecraft's rotated pillar logs.
     */
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of(2f, SoundType.WOOD).tags(BlockTags.LOGS)));
    public static final Block DARK_OAK_LOG = register("dark_oak_log", new Block(Properties.of(2f, SoundType.WOOD).tags(BlockTags.LOGS)));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of(0.2f, SoundType.GRASS).tags(BlockTags.LEAVES)));
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(Properties.of(3f, SoundType.STONE).tags(BlockTags.DIAMOND_ORES)));
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore",
            new Block(Properties.of(4.5f, SoundType.STONE).tags(BlockTags.DIAMOND_ORES)));
    public static final Block SHORT_GRASS = register("short_grass", new Block(Properties.of(0, SoundType.GRASS).noCollision().replaceable().needsFloor()));
    public static final Block DEAD_BUSH = register("dead_bush", new Block(Properties.of(0, SoundType.GRASS).noCollision().replaceable().needsFloor()));
    public static final Block DANDELION = register("dandelion", new Block(Properties.of(0, SoundType.GRASS).noCollision().needsFloor().tags(BlockTags.SMALL_FLOWERS)));
    public static final Block POPPY = register("poppy", new Block(Properties.of(0, SoundType.GRASS).noCollision().needsFloor().tags(BlockTags.SMALL_FLOWERS)));
    /**
     * Torches here have no needsFloor, so canSurvive is always true, while Minecraft's torches
     * drop without support; the wall torch also has no facing property.
     */
    public static final Block TORCH = register("torch", new Block(Properties.of(0, SoundType.WOOD).noCollision().light(14)));
    public static final Block WALL_TORCH = register("wall_torch", new Block(Properties.of(0, SoundType.WOOD).noCollision().light(14)));
    public static final Block FIRE = register("fire", new BaseFireBlock(Properties.of(0, SoundType.WOOD).noCollision().replaceable().light(15)));
    public static final Block SOUL_FIRE = register("soul_fire", new BaseFireBlock(Properties.of(0, SoundType.WOOD).noCollision().replaceable().light(10)));
    public static final Block CAMPFIRE = register("campfire", new CampfireBlock(Properties.of(2f, SoundType.WOOD).partial().light(15)));
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", new CampfireBlock(Properties.of(2f, SoundType.WOOD).partial().light(10)));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(Properties.of(3f, SoundType.WOOD).partial().tags(BlockTags.WOODEN_DOORS)));
    public static final Block IRON_DOOR = register("iron_door", new DoorBlock(Properties.of(5f, SoundType.STONE).partial()));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of(2.5f, SoundType.WOOD).partial()));
    public static final Block DARK_OAK_SIGN = register("dark_oak_sign", new StandingSignBlock(Properties.of(1f, SoundType.WOOD).noCollision()));
    public static final Block LECTERN = register("lectern", new LecternBlock(Properties.of(2.5f, SoundType.WOOD).partial()));
    public static final Block RED_BED = register("red_bed", new BedBlock(Properties.of(0.2f, SoundType.WOOD).partial()));

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }

    private Blocks() {}
}
