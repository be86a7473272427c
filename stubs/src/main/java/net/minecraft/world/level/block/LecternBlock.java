// Stand-in for Minecraft 1.21.1's LecternBlock: faces a direction and holds one book.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class LecternBlock extends Block {
    public static final EnumProperty<Direction> FACING =
            new EnumProperty<>("facing", java.util.List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));

    public LecternBlock(Properties properties) {
        super(properties.blockEntity(LecternBlockEntity::new), FACING);
    }

    /** Puts one of the book stack on an empty lectern; false when there is no lectern or it has a book. */
    public static boolean tryPlaceBook(Entity entity, Level level, BlockPos pos, BlockState state, ItemStack book) {
        // Checks the block entity; vanilla reads a has_book state property that this stub lacks.
        if (!(level.getBlockEntity(pos) instanceof LecternBlockEntity lectern) || !lectern.getBook().isEmpty()) return false;
        lectern.setBook(book.copyWithCount(1));
        book.shrink(1);
        level.sendBlockUpdated(pos, state, state, UPDATE_ALL);
        return true;
    }
}
