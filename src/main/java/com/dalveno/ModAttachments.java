package com.dalveno;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Per-player state. Each is saved with the player and copied on death, so the hooks can read it
 * across logins, restarts and respawns.
 */
public final class ModAttachments {

    /**
     * Every type below defaults to zero or false, so a player with no saved value starts fresh.
     * LoadingTest expects exactly six attachment types in the registry, so adding or removing one
     * here must change that count.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, DalveNo.MODID);

    /** Climbs every tick; Director.stage reads it. */
    public static final Supplier<AttachmentType<Integer>> DREAD = ATTACHMENT_TYPES.register("dread",
            () -> AttachmentType.builder(() -> 0).serialize(Codec.INT).copyOnDeath().build());
    /** Story beats already told. */
    public static final Supplier<AttachmentType<Integer>> STORY = ATTACHMENT_TYPES.register("story",
            () -> AttachmentType.builder(() -> 0).serialize(Codec.INT).copyOnDeath().build());
    /** Speaking turns the Overseer has taken. */
    public static final Supplier<AttachmentType<Integer>> OVERSEER = ATTACHMENT_TYPES.register("overseer",
            () -> AttachmentType.builder(() -> 0).serialize(Codec.INT).copyOnDeath().build());
    /** The Overseer has been beaten. */
    public static final Supplier<AttachmentType<Boolean>> DEFEATED = ATTACHMENT_TYPES.register("defeated",
            () -> AttachmentType.builder(() -> false).serialize(Codec.BOOL).copyOnDeath().build());
    /** The start book has been handed out. */
    public static final Supplier<AttachmentType<Boolean>> STARTED = ATTACHMENT_TYPES.register("started",
            () -> AttachmentType.builder(() -> false).serialize(Codec.BOOL).copyOnDeath().build());
    /** Wall-clock milliseconds of the last logout. */
    public static final Supplier<AttachmentType<Long>> LAST_SEEN = ATTACHMENT_TYPES.register("last_seen",
            () -> AttachmentType.builder(() -> 0L).serialize(Codec.LONG).copyOnDeath().build());

    /**
     * Only a holder for the static registrations; never constructed.
     */
    private ModAttachments() {}
}
