// Stand-in for Minecraft 1.21.1's MobEffects: the effects the mod gives.
package net.minecraft.world.effect;

public final class MobEffects {
    /**
     * Plain records here; Minecraft's fields are registry holders.
     */
    public static final MobEffect MOVEMENT_SLOWDOWN = new MobEffect("minecraft:slowness");
    public static final MobEffect DARKNESS = new MobEffect("minecraft:darkness");
    public static final MobEffect LEVITATION = new MobEffect("minecraft:levitation");
    public static final MobEffect SLOW_FALLING = new MobEffect("minecraft:slow_falling");
    public static final MobEffect CONFUSION = new MobEffect("minecraft:nausea");

    private MobEffects() {}
}
