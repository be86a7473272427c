// Stand-in for Minecraft 1.21.1's Items: the items the mod, its recipe and the console name, and one for each
// placeable block.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item WRITTEN_BOOK = register("written_book", new Item(new Item.Properties().stacksTo(16)));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item(new Item.Properties()));
    public static final Item PAPER = register("paper", new Item(new Item.Properties()));
    public static final Item BONE = register("bone", new Item(new Item.Properties()));
    public static final Item STRING = register("string", new Item(new Item.Properties()));
    public static final Item FLINT = register("flint", new Item(new Item.Properties()));
    public static final Item NETHER_STAR = register("nether_star", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item ENDER_EYE = register("ender_eye", new Item(new Item.Properties()));
    public static final Item ECHO_SHARD = register("echo_shard", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item(new Item.Properties().sword(7)));
    public static final Item NETHERITE_SWORD = register("netherite_sword", new Item(new Item.Properties().sword(8).fireResistant()));
    public static final Item TORCH = blockItem(Blocks.TORCH);

    static {
        for (Block block : BuiltInRegistries.BLOCK.values()) {
            if (!block.defaultBlockState().isAir() && block != Blocks.WALL_TORCH && block != Blocks.FIRE && block != Blocks.SOUL_FIRE
                    && !BuiltInRegistries.ITEM.containsKey(block.id())) {
                blockItem(block);
            }
        }
    }

    private static Item blockItem(Block block) {
        // The game registers a BlockItem that places its block when used on a face, but this plain
        // Item's useOn only passes, so it places nothing.
        return BuiltInRegistries.ITEM.register(block.id(), new Item(new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
    }

    private Items() {}
}
