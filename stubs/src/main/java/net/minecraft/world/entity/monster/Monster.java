// Stand-in for Minecraft 1.21.1's Monster: a hostile mob (the stand-in's zombies and skeletons are plain
// Monsters that walk at their target and hit it).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Monster extends PathfinderMob implements Enemy {
    public Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 5;
    }

    public static AttributeSupplier.Builder createMonsterAttributes() {
        return createMobAttributes().add(Attributes.ATTACK_DAMAGE);
    }

    /** With a target: close in, and hit it once a second when in reach. */
    @Override
    protected void customServerAiStep() {
        // In Minecraft, chasing comes from each mob's goals, not from Monster.
        LivingEntity target = getTarget();
        if (target == null) return;
        if (tickCount % 10 == 0) getNavigation().moveTo(target, 1.0);
        getLookControl().setLookAt(target, 30f, 30f);
        if (tickCount % 20 == 0 && distanceToSqr(target) < 4.0) doHurtTarget(target);
    }
}
