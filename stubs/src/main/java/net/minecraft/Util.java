// Stand-in for Minecraft 1.21.1's Util: only what the mod calls.
package net.minecraft;

import java.util.List;

import net.minecraft.util.RandomSource;

public final class Util {
    /** Fisher-Yates shuffle driven by the given source. */
    public static <T> void shuffle(List<T> list, RandomSource random) {
        for (int i = list.size() - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            list.set(i, list.set(j, list.get(i)));
        }
    }

    private Util() {}
}
