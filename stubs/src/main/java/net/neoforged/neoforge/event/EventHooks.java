// Stand-in for NeoForge 21.1's EventHooks: finishing a mob's spawn (nothing more to set up in the stand-in).
package net.neoforged.neoforge.event;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;

public final class EventHooks {
    /** Returns the group data handed in: the stand-in's mobs take no spawn-time setup. */
    public static Object finalizeMobSpawn(Mob mob, ServerLevel level, DifficultyInstance difficulty, MobSpawnType type, Object groupData) {
        // Unlike NeoForge, never calls mob.finalizeSpawn.
        return groupData;
    }

    private EventHooks() {}
}
