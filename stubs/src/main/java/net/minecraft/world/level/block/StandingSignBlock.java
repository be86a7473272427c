// Stand-in for Minecraft 1.21.1's StandingSignBlock: a sign on the ground, turned in 16 steps.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class StandingSignBlock extends Block {
    public static final IntegerProperty ROTATION = new IntegerProperty("rotation", 0, 15);

    public StandingSignBlock(Properties properties) {
        // No waterlogged property here, unlike vanilla.
        super(properties.needsFloor().blockEntity(SignBlockEntity::new), ROTATION);
    }
}
