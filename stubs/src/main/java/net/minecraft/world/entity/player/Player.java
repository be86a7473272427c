// Stand-in for Minecraft 1.21.1's Player: profile, inventory and food; moved by its client, not by physics.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    private final FoodData foodData = new FoodData();

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        setUUID(profile.getId());
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    public GameProfile getGameProfile() { return profile; }
    public Inventory getInventory() { return inventory; }
    public FoodData getFoodData() { return foodData; }

    public ItemStack getMainHandItem() { return getInventory().getSelected(); }

    public abstract boolean isCreative();

    public abstract boolean isSpectator();

    /** Throws the stack out at the feet, as an item entity that cannot be picked up for two seconds. */
    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty()) return null;
        // randomly is ignored and the item gets no throw motion, unlike Minecraft's drop.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        level().addFreshEntity(item);
        return item;
    }

    /** Players are moved by their client: only by the motion the server gives them (a push, a pull) and by
     *  levitation, then falling back to the ground; otherwise they stay where the console puts them. */
    @Override
    protected void aiStep() {
        if (getDeltaMovement().lengthSqr() > 0 || hasEffect(MobEffects.LEVITATION)) super.aiStep();
        else setOnGround(level().getBlockState(net.minecraft.core.BlockPos.containing(getX(), getY() - 0.01, getZ())).blocksMotion());
    }

    public enum BedSleepingProblem {
        /**
         * Minecraft's has more values, among them TOO_FAR_AWAY and OBSTRUCTED.
         */
        NOT_POSSIBLE_NOW("block.minecraft.bed.no_sleep"), OTHER_PROBLEM(null), NOT_SAFE("block.minecraft.bed.not_safe");

        private final String key;

        BedSleepingProblem(String key) { this.key = key; }

        public Component getMessage() { return key == null ? null : Component.translatable(key); }
    }
}
