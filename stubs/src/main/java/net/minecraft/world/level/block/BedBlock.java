// Stand-in for Minecraft 1.21.1's BedBlock: something to sleep in (one block here, not two).
package net.minecraft.world.level.block;

/**
 * No properties here; vanilla beds have facing, part and occupied.
 */
public class BedBlock extends Block {
    public BedBlock(Properties properties) {
        super(properties);
    }
}
