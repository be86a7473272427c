// Stand-in for Minecraft 1.21.1's LightningBolt: thunder on its first tick; a real bolt burns and hurts what is
// next to it, a visual-only one does neither. Gone after a few ticks.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;

public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (tickCount == 1) {
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 10000f, 0.8f);
            if (!visualOnly) {
                BlockPos at = blockPosition();
                // Unlike Minecraft, fire is placed here whatever the difficulty or the doFireTick
                // rule.
                if (level().getBlockState(at).isAir()) level().setBlock(at, BaseFireBlock.getState(level(), at), 3);
                for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3))) {
                    e.hurt(damageSources().lightningBolt(), 5f);
                    e.igniteForSeconds(8);
                }
            }
        }
        if (tickCount >= 3) discard();
    }

    @Override
    public boolean shouldBeSaved() { return false; }

    @Override
    public String toString() { return super.toString() + (visualOnly ? " (visual only)" : ""); }
}
