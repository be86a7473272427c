// Stand-in for Minecraft 1.21.1's CampfireBlock: lit by default, giving light only while lit.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class CampfireBlock extends Block {
    public static final BooleanProperty LIT = new BooleanProperty("lit");

    public CampfireBlock(Properties properties) {
        // Only LIT here; vanilla campfires also have facing, signal_fire and waterlogged.
        super(properties, LIT);
        registerDefaultState(defaultBlockState().setValue(LIT, true));
    }

    @Override
    public int lightEmission(BlockState state) {
        return state.getValue(LIT) ? super.lightEmission(state) : 0;
    }
}
