// Stand-in for Minecraft 1.21.1's ItemStack: an item, a count and data components.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.Filterable;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.WrittenBookContent;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return item == null || count <= 0; }
    /**
     * An empty stack gives null here, where the game gives the air item, so callers must handle
     * null.
     */
    public Item getItem() { return isEmpty() ? null : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void shrink(int n) { if (this != EMPTY) count -= n; }
    public void grow(int n) { count += n; }
    public int getMaxStackSize() { return isEmpty() ? 64 : item.getMaxStackSize(); }
    public boolean is(Item other) { return !isEmpty() && item == other; }
    public boolean is(TagKey<Item> tag) { return !isEmpty() && item.is(tag); }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, n);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) { return (T) components.put(type, value); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item == b.item && a.components.equals(b.components);
    }

    public Component getHoverName() {
        // The game also checks the item-name component and lets a written book show its title, but
        // this stub falls back straight to the item's own name.
        return has(DataComponents.CUSTOM_NAME) ? get(DataComponents.CUSTOM_NAME) : item.getName();
    }

    /** For the console: id, count, name, and a book's title, author and pages (one per line). */
    public String describe() {
        if (isEmpty()) return "empty";
        StringBuilder sb = new StringBuilder(item.id() + " x" + count + " \"" + getHoverName().getString() + "\"");
        WrittenBookContent book = get(DataComponents.WRITTEN_BOOK_CONTENT);
        if (book != null) {
            sb.append(" book \"").append(book.title().raw()).append("\" by ").append(book.author())
                    .append(", ").append(book.pages().size()).append(" pages");
            for (int i = 0; i < book.pages().size(); i++) {
                sb.append("\n    page ").append(i + 1).append(": ").append(book.pages().get(i).raw().getString().replace("\n", " / "));
            }
        }
        return sb.toString();
    }

    /**
     * Only the id, count, custom name and a written book are kept, whereas the game writes every
     * data component through its codec, so any other component set on a stack is lost on a save
     * and load.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", item.id().toString());
        tag.putInt("count", count);
        if (has(DataComponents.CUSTOM_NAME)) tag.putString("custom_name", get(DataComponents.CUSTOM_NAME).getString());
        WrittenBookContent book = get(DataComponents.WRITTEN_BOOK_CONTENT);
        if (book != null) {
            CompoundTag b = new CompoundTag();
            b.putString("title", book.title().raw());
            b.putString("author", book.author());
            b.putInt("generation", book.generation());
            ListTag pages = new ListTag();
            book.pages().forEach(p -> pages.add(new Tag.StringTag(p.raw().getString())));
            b.put("pages", pages);
            tag.put("book", b);
        }
        return tag;
    }

    public static ItemStack load(CompoundTag tag) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id")));
        if (item == null) return EMPTY;
        ItemStack stack = new ItemStack(item, tag.getInt("count"));
        if (tag.contains("custom_name")) stack.set(DataComponents.CUSTOM_NAME, Component.literal(tag.getString("custom_name")));
        if (tag.contains("book")) {
            CompoundTag b = tag.getCompound("book");
            List<Filterable<Component>> pages = new ArrayList<>();
            for (Tag page : b.getList("pages", Tag.TAG_STRING)) pages.add(Filterable.passThrough(Component.literal(((Tag.StringTag) page).value())));
            stack.set(DataComponents.WRITTEN_BOOK_CONTENT, new WrittenBookContent(Filterable.passThrough(b.getString("title")),
                    b.getString("author"), b.getInt("generation"), pages, true));
        }
        return stack;
    }

    @Override
    public String toString() { return describe(); }
}
