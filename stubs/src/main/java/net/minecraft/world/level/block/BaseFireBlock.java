// Stand-in for Minecraft 1.21.1's BaseFireBlock: which fire burns at a spot.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BaseFireBlock extends Block {
    public BaseFireBlock(Properties properties) {
        super(properties);
    }

    /** Soul fire over soul sand, plain fire anywhere else. */
    public static BlockState getState(Level level, BlockPos pos) {
        // Only soul sand gives soul fire here; vanilla also counts soul soil.
        return level.getBlockState(pos.below()).is(Blocks.SOUL_SAND)
                ? Blocks.SOUL_FIRE.defaultBlockState() : Blocks.FIRE.defaultBlockState();
    }
}
