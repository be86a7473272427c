/*
 * Registers the single-stack, epic, fire-resistant SignalItem, and adds it to the tools and
 * utilities creative tab when that tab is built.
 */
package com.dalveno;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The Overseer signal: a single, epic, fire-resistant item, also listed in the tools and
 * utilities creative tab.
 */
public final class ModItems {

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(DalveNo.MODID);

    public static final DeferredItem<Item> SIGNAL = ITEMS.register("overseer_signal",
            () -> new SignalItem(new Item.Properties()
                    .stacksTo(1)
                    .rarity(Rarity.EPIC)
                    .fireResistant()));

    static void onCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Every tab is offered to this handler, so the key check keeps the item out of all the
        // other tabs.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(SIGNAL);
        }
    }

    private ModItems() {}
}
