// Stand-in for Minecraft 1.21.1's SignBlockEntity: front and back text, and whether it is waxed.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText front = new SignText();
    private SignText back = new SignText();
    private boolean waxed;

    public SignBlockEntity(BlockPos pos, BlockState state) {
    }

    /**
     * Always returns true, while Minecraft returns whether the text changed.
     */
    public boolean setText(SignText text, boolean isFront) {
        if (isFront) front = text; else back = text;
        return true;
    }

    public boolean setWaxed(boolean waxed) { this.waxed = waxed; return true; }

    @Override
    public void save(CompoundTag tag) {
        // Writes flat front0 to back3 strings, not Minecraft's front_text and back_text compounds.
        for (int i = 0; i < 4; i++) {
            tag.putString("front" + i, front.getMessage(i, false).getString());
            tag.putString("back" + i, back.getMessage(i, false).getString());
        }
        tag.putBoolean("is_waxed", waxed);
    }

    @Override
    public void load(CompoundTag tag) {
        for (int i = 0; i < 4; i++) {
            front = front.setMessage(i, Component.literal(tag.getString("front" + i)));
            back = back.setMessage(i, Component.literal(tag.getString("back" + i)));
        }
        waxed = tag.getBoolean("is_waxed");
    }

    @Override
    public String describe() {
        StringBuilder sb = new StringBuilder("sign" + (waxed ? " (waxed)" : "") + ":");
        for (int i = 0; i < 4; i++) sb.append(" [").append(front.getMessage(i, false).getString()).append("]");
        return sb.toString();
    }
}
