// Stand-in for Minecraft 1.21.1's FoodData: a full food bar (the stand-in has no hunger).
package net.minecraft.world.food;

public class FoodData {
    public int getFoodLevel() { return 20; }
}
