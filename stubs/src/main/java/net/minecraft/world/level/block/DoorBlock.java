// Stand-in for Minecraft 1.21.1's DoorBlock: two halves that open and close together.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Only half and open are state properties here, while Minecraft doors also carry facing, hinge and
 * powered.
 */
public class DoorBlock extends Block {
    public static final BooleanProperty OPEN = new BooleanProperty("open");
    public static final EnumProperty<DoubleBlockHalf> HALF = new EnumProperty<>("half", java.util.List.of(DoubleBlockHalf.values()));

    public DoorBlock(Properties properties) {
        super(properties, HALF, OPEN);
    }

    private static BlockPos other(BlockPos pos, BlockState state) {
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
    }

    @Override
    public boolean blocksMotion(BlockState state) { return !state.getValue(OPEN); }

    /** Opens or closes both halves, with the door's sound. */
    public void setOpen(Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        if (!state.is(this) || state.getValue(OPEN) == open) return;
        level.setBlock(pos, state.setValue(OPEN, open), 10);
        BlockPos otherPos = other(pos, state);
        BlockState otherState = level.getBlockState(otherPos);
        if (otherState.is(this)) level.setBlock(otherPos, otherState.setValue(OPEN, open), 10);
        // The wooden door sounds play for every door, iron included, where Minecraft uses the
        // door's own block set sounds.
        level.playSound(null, pos, open ? SoundEvents.WOODEN_DOOR_OPEN : SoundEvents.WOODEN_DOOR_CLOSE, SoundSource.BLOCKS, 1f, 1f);
    }

    /** A lower half set in the world gets its upper half. */
    @Override
    public void onPlace(Level level, BlockPos pos, BlockState state, BlockState old) {
        if (state.getValue(HALF) == DoubleBlockHalf.LOWER && !level.getBlockState(pos.above()).is(this)) {
            level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), UPDATE_ALL);
        }
    }

    /** Removing one half removes the other. */
    @Override
    public void onRemove(Level level, BlockPos pos, BlockState old, BlockState now) {
        if (now.is(this)) return;
        BlockPos otherPos = other(pos, old);
        if (level.getBlockState(otherPos).is(this)) level.setBlock(otherPos, Blocks.AIR.defaultBlockState(), UPDATE_ALL);
    }
}
