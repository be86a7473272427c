package com.dalveno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Job 1: the game starts with the mod loaded. */
class LoadingTest {
    @Test
    void theModLoadsRegistersEverythingAndWritesItsConfig(@TempDir Path dir) throws Exception {
        try (Game game = new Game(dir)) {
            var tab = game.run("tab tools_and_utilities");
            assertTrue(Game.has(tab, "[tab]   dalveno:overseer_signal"), tab.toString());

            String config = Files.readString(dir.resolve("config/dalveno-common.toml"));
            assertTrue(config.contains("#Slower pacing") && config.contains("slowMode = false"), config);

            assertEquals(14, BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(id -> id.getNamespace().equals("dalveno")).count());
            assertEquals(6, NeoForgeRegistries.ATTACHMENT_TYPES.values().size());
            var watcher = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("dalveno:watcher"));
            var overseer = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("dalveno:overseer"));
            assertTrue(game.run("summon dalveno:watcher 3 64 3", "summon dalveno:overseer 3 70 3").stream().noneMatch(l -> l.startsWith("[error]")));
            assertTrue(EntityRenderers.renderers().containsKey(watcher) && EntityRenderers.renderers().containsKey(overseer));
            assertTrue(PayloadRegistrar.TO_CLIENT.containsKey(ResourceLocation.parse("dalveno:scare")));
            assertTrue(PayloadRegistrar.TO_SERVER.containsKey(ResourceLocation.parse("dalveno:struggle")));
        }
    }
}
