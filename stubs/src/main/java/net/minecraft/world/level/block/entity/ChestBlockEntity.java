// Stand-in for Minecraft 1.21.1's ChestBlockEntity: 27 slots.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Clearable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements Clearable {
    private final List<ItemStack> items = new ArrayList<>(java.util.Collections.nCopies(27, ItemStack.EMPTY));
    /** Players (or scares) holding the lid open. */
    public int openCount;

    /**
     * Ignores pos and state, which Minecraft's block entities keep.
     */
    public ChestBlockEntity(BlockPos pos, BlockState state) {
    }

    public int getContainerSize() { return items.size(); }
    public ItemStack getItem(int slot) { return items.get(slot); }
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    @Override
    public void clearContent() { items.replaceAll(s -> ItemStack.EMPTY); }

    @Override
    public void save(CompoundTag tag) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) continue;
            CompoundTag t = items.get(i).save();
            t.putInt("Slot", i);
            list.add(t);
        }
        tag.put("Items", list);
    }

    @Override
    public void load(CompoundTag tag) {
        ListTag list = tag.getList("Items", 10);
        // Slots missing from the tag keep their old items and slot numbers are not range-checked,
        // while Minecraft starts from an empty list and skips slots out of range.
        for (int i = 0; i < list.size(); i++) items.set(list.getCompound(i).getInt("Slot"), ItemStack.load(list.getCompound(i)));
    }

    @Override
    public String describe() {
        StringBuilder sb = new StringBuilder("chest" + (openCount > 0 ? " (lid open)" : "") + ":");
        for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty()) sb.append("\n  slot ").append(i).append(": ").append(items.get(i).describe());
        return sb.toString();
    }
}
