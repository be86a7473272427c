/*
 * Registers fourteen sound events under the mod's namespace and gives two server-side ways to play
 * them. Each holder is made by sound(), which registers an event whose id is the mod id plus the
 * given name. Because sound.get() resolves only after registration has run, at() and to() work
 * only once the register has been processed. at() plays from a point in a level to those near it,
 * while to() reaches a single player; both use the hostile sound category.
 */
package com.dalveno;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's sound events (named in assets/dalveno/sounds.json), and two ways to play them. */
public final class ModSounds {

    /**
     * LoadingTest counts fourteen sound events in this namespace, so adding or removing a holder
     * here means changing that number too.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, DalveNo.MODID);

    public static final DeferredHolder<SoundEvent, SoundEvent> WHISPER = sound("whisper");
    public static final DeferredHolder<SoundEvent, SoundEvent> GROAN = sound("groan");
    public static final DeferredHolder<SoundEvent, SoundEvent> BREATH = sound("breath");
    public static final DeferredHolder<SoundEvent, SoundEvent> KNOCK = sound("knock");
    public static final DeferredHolder<SoundEvent, SoundEvent> HEARTBEAT = sound("heartbeat");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHRIEK = sound("shriek");
    public static final DeferredHolder<SoundEvent, SoundEvent> STINGER = sound("stinger");
    public static final DeferredHolder<SoundEvent, SoundEvent> BOSS_SCREAM = sound("boss_scream");
    public static final DeferredHolder<SoundEvent, SoundEvent> BOSS_ROAR = sound("boss_roar");
    public static final DeferredHolder<SoundEvent, SoundEvent> BOSS_AMBIENT = sound("boss_ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> RUMBLE = sound("rumble");
    public static final DeferredHolder<SoundEvent, SoundEvent> STATIC = sound("static");
    public static final DeferredHolder<SoundEvent, SoundEvent> DRONE = sound("drone");
    public static final DeferredHolder<SoundEvent, SoundEvent> RISER = sound("riser");

    /**
     * A variable-range event has no fixed hearing distance, so how far it carries follows the
     * volume passed to at().
     */
    private static DeferredHolder<SoundEvent, SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath(DalveNo.MODID, name)));
    }

    /** Plays the sound at a point, for every player near enough to hear it. */
    public static void at(ServerLevel level, double x, double y, double z, DeferredHolder<SoundEvent, SoundEvent> sound,
                          float volume, float pitch) {
        // A null first argument excludes no player, so the player near the point hears the sound
        // along with everyone else in range.
        level.playSound(null, x, y, z, sound.get(), SoundSource.HOSTILE, volume, pitch);
    }

    /** Plays the sound to this player alone. */
    public static void to(ServerPlayer player, DeferredHolder<SoundEvent, SoundEvent> sound, float volume, float pitch) {
        // Sent only over this player's own connection, so others standing nearby hear nothing.
        player.playNotifySound(sound.get(), SoundSource.HOSTILE, volume, pitch);
    }

    private ModSounds() {}
}
