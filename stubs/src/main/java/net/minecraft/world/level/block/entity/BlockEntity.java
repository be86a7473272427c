// Stand-in for Minecraft 1.21.1's BlockEntity: data kept at a block, saved with the world.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockPos pos;
    private final BlockState state;

    protected BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    public BlockPos getBlockPos() { return pos; }
    public BlockState getBlockState() { return state; }

    /** Changes live in memory until the world is saved; nothing more to do. */
    public void setChanged() {}

    public abstract void save(CompoundTag tag);
    public abstract void load(CompoundTag tag);

    /** What the console's `block` command shows of this block entity. */
    public abstract String describe();
}
