/*
 * Starts one game and checks that the mod's registrations took effect. The signal item must show
 * in the tools tab, and the common config file must hold its comment and default. Fourteen sound
 * events and six attachment types must exist. Both entity types must be summonable and drawn with
 * their own models, and the scare and struggle payloads must be registered in their directions.
 */
package com.dalveno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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

            // Fourteen matches the number of holders declared in ModSounds.
            assertEquals(14, BuiltInRegistries.SOUND_EVENT.values().stream().filter(s -> s.getLocation().getNamespace().equals("dalveno")).count());
            // This counts every attachment type, not only this mod's, so it holds only while the
            // six from ModAttachments are the only ones registered.
            assertEquals(6, NeoForgeRegistries.ATTACHMENT_TYPES.values().size());
            // Both entity types exist with attributes, and both renderers were made from their layers.
            var frame = game.run("summon dalveno:watcher 0.5 64 5.5", "summon dalveno:overseer 0.5 66 20.5", "frame " + dir.resolve("f.png"));
            assertTrue(Game.has(frame, "WatcherRenderer, model StalkerModel") && Game.has(frame, "OverseerRenderer, model OverseerModel"), frame.toString());
            assertTrue(PayloadRegistrar.TO_CLIENT.containsKey(ResourceLocation.parse("dalveno:scare")));
            assertTrue(PayloadRegistrar.TO_SERVER.containsKey(ResourceLocation.parse("dalveno:struggle")));
        }
    }
}
