// Stand-in for Minecraft 1.21.1's ItemEntity: a stack lying in the world; a player who walks onto it picks it up.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay = 10;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        // Unlike Minecraft, which gives a new drop a small random push, the item starts at rest
        // here.
        setPos(x, y, z);
        this.item = stack;
    }

    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        // Unlike Minecraft, nearby stacks are never merged into one here.
        applyMotion(0.04);
        if (pickupDelay > 0) pickupDelay--;
        // Items lying about for five minutes are gone.
        if (tickCount >= 6000 || item.isEmpty()) {
            discard();
            return;
        }
        if (pickupDelay > 0) return;
        for (Player p : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0))) {
            if (p.isAlive() && !p.isSpectator() && p.getInventory().add(item)) {
                level().playSound(null, getX(), getY(), getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.2f, 1f);
                if (item.isEmpty()) discard();
                return;
            }
        }
    }

    @Override
    public CompoundTag save() {
        CompoundTag tag = super.save();
        tag.put("Item", item.save());
        return tag;
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        item = ItemStack.load(tag.getCompound("Item"));
    }

    @Override
    public String toString() { return super.toString() + " (" + item.describe().lines().findFirst().orElse("") + ")"; }
}
