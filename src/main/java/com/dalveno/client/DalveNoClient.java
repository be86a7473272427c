/*
 * Client-only entry point for the mod, loaded only on the physical client. Its constructor
 * attaches a config screen factory, puts renderer and model-layer registration on the mod event
 * bus, and hooks ClientEffects into the game event bus.
 */
package com.dalveno.client;

import com.dalveno.DalveNo;
import com.dalveno.ModEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = DalveNo.MODID, dist = Dist.CLIENT)
public class DalveNoClient {
    public DalveNoClient(IEventBus modEventBus, ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        modEventBus.addListener(DalveNoClient::registerRenderers);
        modEventBus.addListener(ModModelLayers::register);
        // Registering the class rather than an instance subscribes its static event handlers.
        NeoForge.EVENT_BUS.register(ClientEffects.class);
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.WATCHER.get(), WatcherRenderer::new);
        event.registerEntityRenderer(ModEntities.OVERSEER.get(), OverseerRenderer::new);
    }
}
