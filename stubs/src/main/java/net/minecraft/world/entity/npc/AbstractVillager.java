// Stand-in for Minecraft 1.21.1's AbstractVillager (the stand-in's villagers are plain AbstractVillagers).
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/**
 * Concrete here; Minecraft's is abstract.
 */
public class AbstractVillager extends PathfinderMob {
    public AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }
}
