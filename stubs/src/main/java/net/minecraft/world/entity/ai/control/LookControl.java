// Stand-in for Minecraft 1.21.1's LookControl: turns a mob's head toward something at once.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /**
     * Ignores maxYaw and maxPitch, which limit Minecraft's gradual per-tick turn.
     */
    public void setLookAt(Entity entity, float maxYaw, float maxPitch) {
        double dx = entity.getX() - mob.getX();
        double dz = entity.getZ() - mob.getZ();
        double dy = entity.getEyeY() - mob.getEyeY();
        mob.yHeadRot = (float) (Math.atan2(dz, dx) * 180 / Math.PI) - 90;
        mob.setXRot((float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180 / Math.PI));
    }
}
