// Stand-in for Minecraft 1.21.1's PrimedTnt: its fuse counts down, then it explodes (hurting what is near, not
// the blocks) and is gone.
package net.minecraft.world.entity.item;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private static final SimpleParticleType EXPLOSION = new SimpleParticleType("minecraft:explosion_emitter");
    private int fuse = 80;
    private LivingEntity owner;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        this(EntityType.TNT, level);
        setPos(x, y, z);
        this.owner = owner;
    }

    public void setFuse(int fuse) { this.fuse = fuse; }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        applyMotion(0.04);
        if (--fuse > 0) return;
        discard();
        if (level() instanceof ServerLevel sl) {
            sl.playSound(null, getX(), getY(), getZ(), SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 4f, 1f);
            sl.sendParticles(EXPLOSION, getX(), getY(), getZ(), 1, 0, 0, 0, 0);
            // Power 4: up to 8 blocks, harder the nearer.
            for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(8))) {
                double closeness = 1 - Math.sqrt(e.distanceToSqr(this)) / 8;
                // The game scales closeness by how much of the entity the blast can see and also
                // knocks entities back, but this stub ignores cover and pushes nothing.
                if (closeness > 0) e.hurt(damageSources().explosion(this, owner), (float) ((closeness * closeness + closeness) / 2 * 7 * 8 + 1));
            }
        }
    }
}
