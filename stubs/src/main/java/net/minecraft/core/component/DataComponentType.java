// Stand-in for Minecraft 1.21.1's DataComponentType: a kind of data an item stack can carry.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {}
