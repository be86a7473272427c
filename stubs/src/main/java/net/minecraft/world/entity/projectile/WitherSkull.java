// Stand-in for Minecraft 1.21.1's WitherSkull: flies straight, hurts the first living thing it meets (not its
// owner) or stops at a solid block, and is gone after a while.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WitherSkull extends Entity {
    private static final double SPEED = 1.0;
    private LivingEntity owner;

    public WitherSkull(EntityType<? extends WitherSkull> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public WitherSkull(Level level, LivingEntity owner, Vec3 direction) {
        this(EntityType.WITHER_SKULL, level);
        this.owner = owner;
        setPos(owner.getX(), owner.getEyeY(), owner.getZ());
        setDeltaMovement(direction.normalize().scale(SPEED));
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        Vec3 d = getDeltaMovement();
        setPos(getX() + d.x, getY() + d.y, getZ() + d.z);
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.5))) {
            if (e != owner && e.isAlive()) {
                // The game's skull also explodes on impact and gives Wither on normal and hard
                // difficulty, but this stub only deals the damage and vanishes.
                e.hurt(damageSources().witherSkull(this, owner), 8f);
                discard();
                return;
            }
        }
        if (level().getBlockState(blockPosition()).blocksMotion() || tickCount > 100) discard();
    }

    @Override
    public boolean shouldBeSaved() { return false; }
}
