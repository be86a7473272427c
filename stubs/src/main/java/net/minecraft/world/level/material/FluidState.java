// Stand-in for Minecraft 1.21.1's FluidState: the stand-in's world holds no fluids.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    /**
     * Always empty, unlike Minecraft, where a water or lava state is not.
     */
    public boolean isEmpty() { return true; }
}
