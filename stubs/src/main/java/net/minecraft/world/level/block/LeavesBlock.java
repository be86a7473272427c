// Stand-in for Minecraft 1.21.1's LeavesBlock: leaves remember whether a player placed them.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class LeavesBlock extends Block {
    public static final BooleanProperty PERSISTENT = new BooleanProperty("persistent");

    public LeavesBlock(Properties properties) {
        // Only PERSISTENT here; vanilla leaves also have distance and waterlogged.
        super(properties, PERSISTENT);
    }
}
