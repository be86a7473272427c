// Stand-in for Minecraft 1.21.1's RandomSource: only what the mod calls.
package net.minecraft.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public interface RandomSource {
    int nextInt(int bound);
    float nextFloat();
    double nextDouble();
    boolean nextBoolean();
    long nextLong();
    void setSeed(long seed);

    /** A new source: seeded from the host's seed (`seed N`) when one was given, otherwise at random. */
    static RandomSource create() {
        // Minecraft's create() keeps no list. These sources are tracked so seedAll can reach them.
        return Seeds.keep(new Simple(Seeds.next()));
    }

    /** Reseeds every source made so far, in the order they were made, and every new one from this seed (the console's `seed N`). */
    static void seedAll(long seed) {
        Seeds.reseed(seed);
    }

    final class Seeds {
        private static Random seeder = new Random();
        private static final List<WeakReference<RandomSource>> made = new ArrayList<>();
        private static synchronized long next() { return seeder.nextLong(); }
        private static synchronized RandomSource keep(RandomSource source) {
            made.add(new WeakReference<>(source));
            return source;
        }
        /** The server stopped: the sources made for its game are no longer reseeded. */
        public static synchronized void forget() { made.clear(); }
        private static synchronized void reseed(long seed) {
            seeder = new Random(seed);
            made.removeIf(ref -> ref.get() == null);
            for (WeakReference<RandomSource> ref : made) {
                RandomSource source = ref.get();
                if (source != null) source.setSeed(seeder.nextLong());
            }
        }
        private Seeds() {}
    }

    final class Simple implements RandomSource {
        private final Random random;
        Simple(long seed) { random = new Random(seed); }
        @Override public int nextInt(int bound) { return random.nextInt(bound); }
        @Override public float nextFloat() { return random.nextFloat(); }
        @Override public double nextDouble() { return random.nextDouble(); }
        @Override public boolean nextBoolean() { return random.nextBoolean(); }
        @Override public long nextLong() { return random.nextLong(); }
        @Override public void setSeed(long seed) { random.setSeed(seed); }
    }
}
