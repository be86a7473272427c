package com.dalveno;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Game-mode settings.
 */
public final class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue SLOW_MODE = BUILDER
            .comment("Slower pacing: things happen at half the normal rate, for a longer, slower-burning game.")
            .define("slowMode", false);

    static final ModConfigSpec SPEC = BUILDER.build();

    /** Director ticks to advance per game tick (slow mode dilates time by half). */
    public static int speed() {
        // Six dread per tick normally, three in slow mode; every cooldown and minigame clock also
        // subtracts this value, so it scales the whole pacing.
        return SLOW_MODE.getAsBoolean() ? 3 : 6;
    }

    private Config() {}
}
