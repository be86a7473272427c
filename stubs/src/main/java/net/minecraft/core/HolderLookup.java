// Stand-in for Minecraft 1.21.1's HolderLookup: the mod only passes the provider on.
package net.minecraft.core;

public interface HolderLookup {
    /** What SavedData receives alongside its tag; the stand-in's has nothing to look up. */
    interface Provider {
        Provider EMPTY = new Provider() {};
    }
}
