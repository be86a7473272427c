// Stand-in for Minecraft 1.21.1's SoundEvent: a sound's id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation getLocation) {
    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location);
    }

    /** How far away it can be heard at this volume: 16 blocks, more when louder. */
    public float range(float volume) {
        return volume > 1f ? 16f * volume : 16f;
    }
}
