// Stand-in for Minecraft 1.21.1's CreativeModeTab: only its key is used.
package net.minecraft.world.item;

public final class CreativeModeTab {
    private CreativeModeTab() {}
}
