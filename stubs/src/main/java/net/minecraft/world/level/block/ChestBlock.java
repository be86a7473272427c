// Stand-in for Minecraft 1.21.1's ChestBlock: a 27-slot container whose lid opens on block event 1.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

public class ChestBlock extends Block {
    public ChestBlock(Properties properties) {
        // No properties here; vanilla chests have facing, type and waterlogged.
        super(properties.blockEntity(ChestBlockEntity::new));
    }

    @Override
    public String triggerEvent(Level level, BlockPos pos, int id, int param) {
        if (id != 1 || !(level.getBlockEntity(pos) instanceof ChestBlockEntity chest)) return null;
        chest.openCount = param;
        return "chest lid " + (param > 0 ? "opened" : "closed");
    }
}
