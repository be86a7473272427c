// Stand-in for Minecraft 1.21.1's PathNavigation: walks straight at the goal over the ground, at the given
// speed times the mob's MOVEMENT_SPEED a tick.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Entity targetEntity;
    private Vec3 targetPos;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /**
     * Always true here; Minecraft gives false when no path is found.
     */
    public boolean moveTo(Entity entity, double speed) {
        this.targetEntity = entity;
        this.targetPos = null;
        this.speed = speed;
        return true;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.targetEntity = null;
        this.targetPos = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public void stop() {
        targetEntity = null;
        targetPos = null;
    }

    public void tick() {
        if (targetEntity != null && (targetEntity.isRemoved() || targetEntity.level() != mob.level())) stop();
        Vec3 goal = targetEntity != null ? targetEntity.position() : targetPos;
        if (goal == null) return;
        Vec3 flat = new Vec3(goal.x - mob.getX(), 0, goal.z - mob.getZ());
        double dist = flat.length();
        double reach = targetEntity != null ? 1.0 : 0.5;
        if (dist <= reach) {
            stop();
            return;
        }
        double step = Math.min(dist - reach * 0.5, speed * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        Vec3 to = flat.normalize().scale(step);
        double x = mob.getX() + to.x, z = mob.getZ() + to.z;
        Double y = groundAt(mob.level(), x, mob.getY(), z);
        if (y == null) {
            // A wall more than one block high, or a drop into the void: no way on.
            stop();
            return;
        }
        mob.setPos(x, y, z);
        mob.setYRot((float) (Math.atan2(to.z, to.x) * 180 / Math.PI) - 90);
        mob.setOnGround(true);
    }

    /** Where feet stand near this height: up one step, level, or down to the floor below. */
    static Double groundAt(Level level, double x, double y, double z) {
        BlockPos feet = BlockPos.containing(x, y, z);
        if (level.getBlockState(feet).blocksMotion()) {
            BlockPos up = feet.above();
            return level.getBlockState(up).blocksMotion() || level.getBlockState(up.above()).blocksMotion() ? null : (double) up.getY();
        }
        for (int dy = 0; dy < 32; dy++) {
            BlockPos below = feet.below(dy + 1);
            if (level.getBlockState(below).blocksMotion()) return (double) (below.getY() + 1);
        }
        return null;
    }
}
