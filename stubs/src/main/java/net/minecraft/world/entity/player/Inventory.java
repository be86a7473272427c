// Stand-in for Minecraft 1.21.1's Inventory: 36 slots, the first nine the hotbar.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public int selected;

    /**
     * 36 here; Minecraft's also counts armour and offhand, giving 41.
     */
    public int getContainerSize() { return items.size(); }
    public ItemStack getItem(int slot) { return items.get(slot); }
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
    public ItemStack getSelected() { return items.get(selected); }

    public int countItem(Item item) {
        return items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    /** Fills matching stacks, then empty slots; what does not fit stays in the stack. True if any of it went in. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
                ItemStack slot = items.get(i);
                if (pass == 0 && !slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                    int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                    slot.grow(moved);
                    stack.shrink(moved);
                } else if (pass == 1 && slot.isEmpty()) {
                    int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                    items.set(i, stack.copyWithCount(moved));
                    stack.shrink(moved);
                }
            }
        }
        return stack.getCount() < before;
    }

    /** Takes this many of the item out; false (taking nothing) when there are not enough. */
    public boolean remove(Item item, int count) {
        if (countItem(item) < count) return false;
        for (int i = 0; i < items.size() && count > 0; i++) {
            ItemStack slot = items.get(i);
            if (!slot.is(item)) continue;
            int taken = Math.min(count, slot.getCount());
            slot.shrink(taken);
            count -= taken;
            if (slot.isEmpty()) items.set(i, ItemStack.EMPTY);
        }
        return true;
    }
}
