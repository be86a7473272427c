// Stand-in for Minecraft 1.21.1's SoundSource: the sound categories.
package net.minecraft.sounds;

public enum SoundSource { RECORDS, WEATHER, BLOCKS, HOSTILE, PLAYERS, AMBIENT }
