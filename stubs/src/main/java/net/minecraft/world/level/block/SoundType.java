// Stand-in for Minecraft 1.21.1's SoundType: the sounds a block makes.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Holds only break, step and hit sounds, without Minecraft's volume, pitch, place and fall sounds.
 */
public record SoundType(SoundEvent getBreakSound, SoundEvent getStepSound, SoundEvent getHitSound) {
    public static final SoundType STONE = new SoundType(SoundEvents.STONE_BREAK, SoundEvents.STONE_STEP, SoundEvents.STONE_HIT);
    public static final SoundType GRASS = new SoundType(SoundEvents.GRASS_BREAK, SoundEvents.GRASS_STEP, SoundEvents.GRASS_HIT);
    public static final SoundType WOOD = new SoundType(SoundEvents.WOOD_BREAK, SoundEvents.WOOD_STEP, SoundEvents.WOOD_HIT);
    public static final SoundType GRAVEL = new SoundType(SoundEvents.GRAVEL_BREAK, SoundEvents.GRAVEL_STEP, SoundEvents.GRAVEL_HIT);
}
