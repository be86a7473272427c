// Stand-in for Minecraft 1.21.1's UseOnContext: a held item used on a block's face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class UseOnContext {
    private final Level level;
    private final Player player;
    private final ItemStack stack;
    private final BlockPos clicked;

    /**
     * The game's context also holds the hand, clicked face and hit point, but none exist here.
     */
    public UseOnContext(Level level, Player player, ItemStack stack, BlockPos clicked) {
        this.level = level;
        this.player = player;
        this.stack = stack;
        this.clicked = clicked;
    }

    public Level getLevel() { return level; }
    public Player getPlayer() { return player; }
    public ItemStack getItemInHand() { return stack; }
    public BlockPos getClickedPos() { return clicked; }
}
