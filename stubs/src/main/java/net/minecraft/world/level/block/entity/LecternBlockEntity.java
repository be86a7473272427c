// Stand-in for Minecraft 1.21.1's LecternBlockEntity: the book on the lectern.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Clearable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class LecternBlockEntity extends BlockEntity implements Clearable {
    private ItemStack book = ItemStack.EMPTY;

    public LecternBlockEntity(BlockPos pos, BlockState state) {
    }

    public ItemStack getBook() { return book; }
    public void setBook(ItemStack book) { this.book = book; }

    @Override
    public void clearContent() { book = ItemStack.EMPTY; }

    @Override
    public void save(CompoundTag tag) { if (!book.isEmpty()) tag.put("Book", book.save()); }

    /**
     * Without a Book tag the old book stays; vanilla empties the lectern.
     */
    @Override
    public void load(CompoundTag tag) { if (tag.contains("Book")) book = ItemStack.load(tag.getCompound("Book")); }

    @Override
    public String describe() { return "lectern: " + (book.isEmpty() ? "no book" : book.describe()); }
}
