// Stand-in for Minecraft 1.21.1's MobSpawnType.
package net.minecraft.world.entity;

/**
 * Only EVENT here; Minecraft has many more spawn types.
 */
public enum MobSpawnType { EVENT }
