// Stand-in for Minecraft 1.21.1's TagKey: a named set of registry entries.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(String registry, ResourceLocation location) {
    public static <T> TagKey<T> create(String registry, String path) {
        return new TagKey<>(registry, ResourceLocation.withDefaultNamespace(path));
    }
}
