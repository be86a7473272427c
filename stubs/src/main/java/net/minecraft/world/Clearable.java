// Stand-in for Minecraft 1.21.1's Clearable: something whose contents can be emptied.
package net.minecraft.world;

public interface Clearable {
    void clearContent();
}
