// Stand-in for Minecraft 1.21.1's CreativeModeTabs: the keys of the vanilla tabs.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final List<ResourceKey<CreativeModeTab>> ALL = new ArrayList<>();

    /**
     * The game also has tabs such as colored blocks, redstone, food and drinks, search and
     * operator utilities, but only these seven exist here.
     */
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> NATURAL_BLOCKS = key("natural_blocks");
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = key("functional_blocks");
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = key("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> COMBAT = key("combat");
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = key("ingredients");
    public static final ResourceKey<CreativeModeTab> SPAWN_EGGS = key("spawn_eggs");

    private static ResourceKey<CreativeModeTab> key(String name) {
        ResourceKey<CreativeModeTab> key = ResourceKey.create(ResourceLocation.withDefaultNamespace("creative_mode_tab"),
                ResourceLocation.withDefaultNamespace(name));
        ALL.add(key);
        return key;
    }

    private CreativeModeTabs() {}
}
