// Stand-in for Minecraft 1.21.1's BlockEntity: data kept at a block, saved with the world.
package net.minecraft.world.level.block.entity;

import net.minecraft.nbt.CompoundTag;

public abstract class BlockEntity {
    /** Changes live in memory until the world is saved; nothing more to do. */
    public void setChanged() {}

    public abstract void save(CompoundTag tag);
    public abstract void load(CompoundTag tag);

    /** What the console's `block` command shows of this block entity. */
    public abstract String describe();
}
