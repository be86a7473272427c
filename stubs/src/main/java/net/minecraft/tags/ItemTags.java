// Stand-in for Minecraft 1.21.1's ItemTags: the tag the mod checks; Items says which items carry it.
package net.minecraft.tags;

import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> SWORDS = TagKey.create("item", "swords");

    private ItemTags() {}
}
