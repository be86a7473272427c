// Stand-in for Minecraft 1.21.1's RotationSegment: a yaw as one of 16 sign rotations.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.Mth;

public final class RotationSegment {
    public static int convertToSegment(float yaw) {
        return Mth.floor(yaw * 16.0 / 360.0 + 0.5) & 15;
    }

    private RotationSegment() {}
}
