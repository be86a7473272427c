// Stand-in for Minecraft 1.21.1's DifficultyInstance: the local difficulty, always normal here.
package net.minecraft.world;

public class DifficultyInstance {
    public static final DifficultyInstance NORMAL = new DifficultyInstance();
}
