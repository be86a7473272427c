// Stand-in for Minecraft 1.21.1's DamageType: only its key and tags matter here.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {}
