/*
 * Consumable summoning item: a server-side use on a block creates the Overseer four blocks above
 * the block over the clicked one. It also adds a visual-only lightning bolt, plays two sounds and
 * sends the user a random summon line, then uses up one item.
 */
package com.dalveno;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

/** Used on a block, summons the Overseer above it with a harmless lightning flash, and is consumed. */
public class SignalItem extends Item {

    public SignalItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Always renders with the enchantment glint.
        return true;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // On the client, or when there is no server player, nothing is summoned and the item is
        // kept.
        if (!(context.getLevel() instanceof ServerLevel level) || !(context.getPlayer() instanceof ServerPlayer player)) {
            return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
        }
        BlockPos at = context.getClickedPos().above();

        OverseerBoss boss = ModEntities.OVERSEER.get().create(level);
        // If the entity cannot be created, the use fails before any item is spent.
        if (boss == null) return InteractionResult.FAIL;
        // Yaw is the player's plus 180, so the boss faces back at the summoner.
        boss.moveTo(at.getX() + 0.5, at.getY() + 4, at.getZ() + 0.5, player.getYRot() + 180, 0);
        boss.setPersistenceRequired();
        level.addFreshEntity(boss);

        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt != null) {
            bolt.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
            // A visual-only bolt gives the flash without fire or damage.
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
        }
        ModSounds.at(level, at.getX() + 0.5, at.getY() + 4, at.getZ() + 0.5, ModSounds.BOSS_ROAR, 5f, 0.9f);
        ModSounds.at(level, at.getX() + 0.5, at.getY(), at.getZ() + 0.5, ModSounds.RUMBLE, 5f, 0.9f);

        player.sendSystemMessage(Component.literal("[Overseer] ").withStyle(ChatFormatting.DARK_RED)
                .append(Component.literal(Fmt.pick(player.getRandom(), Lines.BOSS_SUMMON)).withStyle(ChatFormatting.RED)));
        context.getItemInHand().shrink(1);
        return InteractionResult.CONSUME;
    }
}
