// Stand-in for NeoForge 21.1's ModConfig: a mod's config of one type and the file it lives in.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec, String fileName) {
    /**
     * Only COMMON; NeoForge also has CLIENT and SERVER.
     */
    public enum Type { COMMON }
}
