// Stand-in for Minecraft 1.21.1's BlockPos: only what the mod calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;

public class BlockPos implements Comparable<BlockPos> {
    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos above() { return offset(0, 1, 0); }
    public BlockPos below() { return offset(0, -1, 0); }
    public BlockPos below(int n) { return offset(0, -n, 0); }
    public BlockPos relative(Direction dir, int n) { return offset(dir.getStepX() * n, dir.getStepY() * n, dir.getStepZ() * n); }
    public BlockPos immutable() { return this; }

    public double distSqr(BlockPos o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean closerThan(BlockPos o, double distance) { return distSqr(o) < distance * distance; }

    /** 26 bits of x, 26 of z, 12 of y, as Minecraft packs them. */
    public long asLong() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    /** Every position in the box between the two corners, inclusive. */
    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        // This builds a list of new positions up front; Minecraft's returns a lazy iterable that
        // reuses one mutable position, so callers who keep elements must call immutable.
        List<BlockPos> all = new ArrayList<>();
        for (int xx = Math.min(a.x, b.x); xx <= Math.max(a.x, b.x); xx++)
            for (int yy = Math.min(a.y, b.y); yy <= Math.max(a.y, b.y); yy++)
                for (int zz = Math.min(a.z, b.z); zz <= Math.max(a.z, b.z); zz++) all.add(new BlockPos(xx, yy, zz));
        return all;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    /**
     * Order here follows the packed long, so x first, then z, then y; Minecraft's Vec3i compares y
     * first, then z, then x.
     */
    @Override
    public int compareTo(BlockPos o) { return Long.compare(asLong(), o.asLong()); }

    @Override
    public String toString() { return x + " " + y + " " + z; }
}
