/*
 * Mod entry point that NeoForge constructs with the mod event bus; it registers the common config,
 * the content registers and the mod-bus listeners, then subscribes three classes to the game event
 * bus.
 */
package com.dalveno;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(DalveNo.MODID)
public class DalveNo {
    public static final String MODID = "dalveno";
    public static final Logger LOGGER = LogUtils.getLogger();

    public DalveNo(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModSounds.SOUNDS.register(modEventBus);
        modEventBus.addListener(ModItems::onCreativeTab);
        ModAttachments.ATTACHMENT_TYPES.register(modEventBus);
        modEventBus.addListener(ModEntities::onAttributes);
        modEventBus.addListener(ScarePayload::register);

        // Registering a class rather than an instance subscribes its static event handlers, and
        // these go on the game bus, not the mod bus.
        NeoForge.EVENT_BUS.register(Director.class);
        NeoForge.EVENT_BUS.register(Hooks.class);
        NeoForge.EVENT_BUS.register(Conversation.class);
    }
}
