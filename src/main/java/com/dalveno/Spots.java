package com.dalveno;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** Positions around a player where things can stand. */
public final class Spots {
    /** Yaw that looks from (fromX,fromZ) towards (toX,toZ). */
    public static float yawTowards(double fromX, double fromZ, double toX, double toZ) {
        // atan2 is measured from +X; subtracting 90 turns it into Minecraft yaw, where 0 faces +Z.
        // For example, from (0,0) to (0,1): atan2 gives 90, so the yaw is 0.
        return (float) (Math.atan2(toZ - fromZ, toX - fromX) * (180 / Math.PI)) - 90;
    }

    /** A position `dist` blocks at `yawOffset` from the player's facing (0 = dead ahead), at the player's height. */
    public static Vec3 around(ServerPlayer player, float yawOffset, double dist) {
        // Pitch 0 keeps the direction horizontal, so the result stays at the player's feet height.
        Vec3 dir = Vec3.directionFromRotation(0, player.getYRot() + yawOffset);
        return new Vec3(player.getX() + dir.x * dist, player.getY(), player.getZ() + dir.z * dist);
    }

    /** Directly behind, within `spread` degrees in total. */
    public static Vec3 behind(ServerPlayer player, float spread, double dist) {
        // A random offset in [-spread/2, spread/2); for example, spread 60 gives yaw 150 to 210
        // from the facing.
        return around(player, 180 + (player.getRandom().nextFloat() - 0.5f) * spread, dist);
    }

    /** True if the target point is not within the player's forward view cone. */
    public static boolean outOfView(ServerPlayer player, BlockPos pos) {
        Vec3 toPos = Vec3.atCenterOf(pos).subtract(player.getEyePosition()).normalize();
        // A dot product below 0.3 means more than about 72.5 degrees off the look direction.
        return player.getViewVector(1).dot(toPos) < 0.3;
    }

    /** A position where a body could stand, searched from the block containing `at`. */
    public static @Nullable BlockPos ground(ServerLevel level, Vec3 at) {
        return ground(level, Mth.floor(at.x), Mth.floor(at.y), Mth.floor(at.z));
    }

    /** Searches up and down from y, alternating, for two air blocks above a sturdy floor; null if none is found
     * within 12 blocks. */
    public static @Nullable BlockPos ground(ServerLevel level, int x, int y, int z) {
        for (int dy = 0; dy <= 24; dy++) {
            // The offsets run 0, -1, +1, -2, +2 and so on, up to 12. Nearer heights win, and a
            // lower one wins a tie.
            int yy = y + (dy % 2 == 0 ? dy / 2 : -(dy + 1) / 2);
            var p = new BlockPos(x, yy, z);
            // Unloaded positions are skipped, never loaded, so the search does not load chunks.
            if (!level.isLoaded(p)) continue;
            var below = p.below();
            if (level.getBlockState(p).isAir() && level.getBlockState(p.above()).isAir()
                    && level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) return p;
        }
        return null;
    }

    /** The player's respawn position, if it is in the dimension the player is in. */
    public static @Nullable BlockPos bed(ServerPlayer player) {
        var bed = player.getRespawnPosition();
        return bed != null && player.getRespawnDimension() == player.level().dimension() ? bed : null;
    }

    private Spots() {}
}
