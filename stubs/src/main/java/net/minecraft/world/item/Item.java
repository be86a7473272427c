// Stand-in for Minecraft 1.21.1's Item: only what the mod calls, plus the stack size, tags and sword damage
// the console uses.
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public class Item {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    /**
     * The game shows the glint for enchanted stacks, but this stub never does.
     */
    public boolean isFoil(ItemStack stack) { return false; }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public int getMaxStackSize() { return properties.maxStackSize; }
    public float attackDamage() { return properties.attackDamage; }
    public boolean is(TagKey<Item> tag) { return properties.tags.contains(tag); }

    public ResourceLocation id() { return BuiltInRegistries.ITEM.getKey(this); }

    /** The translated name, or the id when the language has none. */
    public Component getName() {
        ResourceLocation id = id();
        String key = "item." + id.getNamespace() + "." + id.getPath();
        // The game always returns the translatable component, which shows the raw key when it is
        // untranslated.
        return Language.getInstance().has(key) ? Component.translatable(key) : Component.literal(id.toString());
    }

    public static class Properties {
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;
        float attackDamage = 1f;
        final Set<TagKey<Item>> tags = new HashSet<>();

        public Properties stacksTo(int size) { maxStackSize = size; return this; }
        public Properties rarity(Rarity r) { rarity = r; return this; }
        public Properties fireResistant() { fireResistant = true; return this; }
        /** A sword's damage per hit. */
        public Properties sword(float damage) { attackDamage = damage; tags.add(ItemTags.SWORDS); maxStackSize = 1; return this; }
    }
}
