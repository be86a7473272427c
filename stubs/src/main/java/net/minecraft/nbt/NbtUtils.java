// Stand-in for Minecraft 1.21.1's NbtUtils: block states to and from tags.
package net.minecraft.nbt;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    /** {Name: "minecraft:oak_door", Properties: {half: "lower", ...}} */
    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", state.getBlock().id().toString());
        CompoundTag props = new CompoundTag();
        for (Property<?> p : state.getProperties()) props.putString(p.getName(), state.valueName(p));
        if (!props.getAllKeys().isEmpty()) tag.put("Properties", props);
        return tag;
    }

    public static BlockState readBlockState(Registry<Block> blocks, CompoundTag tag) {
        Block block = blocks.get(ResourceLocation.parse(tag.getString("Name")));
        if (block == null) return Blocks.AIR.defaultBlockState();
        BlockState state = block.defaultBlockState();
        CompoundTag props = tag.getCompound("Properties");
        for (String name : props.getAllKeys()) state = state.withValueNamed(name, props.getString(name));
        return state;
    }

    private NbtUtils() {}
}
