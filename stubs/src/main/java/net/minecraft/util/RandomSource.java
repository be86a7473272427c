// Stand-in for Minecraft 1.21.1's RandomSource: only what the mod calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int nextInt();
    int nextInt(int bound);
    float nextFloat();
    double nextDouble();
    boolean nextBoolean();
    long nextLong();

    /** A new source: seeded from the host's seed (`seed N`) when one was given, otherwise at random. */
    static RandomSource create() {
        return new Simple(Seeds.next());
    }

    /** Makes every new source follow from this seed (the console's `seed N`). */
    static void seedAll(long seed) {
        Seeds.seeder = new Random(seed);
    }

    final class Seeds {
        private static Random seeder = new Random();
        private static synchronized long next() { return seeder.nextLong(); }
        private Seeds() {}
    }

    final class Simple implements RandomSource {
        private final Random random;
        Simple(long seed) { random = new Random(seed); }
        @Override public int nextInt() { return random.nextInt(); }
        @Override public int nextInt(int bound) { return random.nextInt(bound); }
        @Override public float nextFloat() { return random.nextFloat(); }
        @Override public double nextDouble() { return random.nextDouble(); }
        @Override public boolean nextBoolean() { return random.nextBoolean(); }
        @Override public long nextLong() { return random.nextLong(); }
    }
}
