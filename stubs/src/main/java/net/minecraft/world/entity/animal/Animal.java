// Stand-in for Minecraft 1.21.1's Animal (the stand-in's cows and pigs are plain Animals).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/**
 * Concrete here, unlike Minecraft's abstract Animal.
 */
public class Animal extends PathfinderMob {
    public Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }
}
