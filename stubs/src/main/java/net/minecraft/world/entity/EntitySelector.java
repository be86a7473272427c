// Stand-in for Minecraft 1.21.1's EntitySelector: the entity filter the mod passes to a nearest-player search.
package net.minecraft.world.entity;

import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;

public final class EntitySelector {
    /** Anything but a player in creative or spectator mode. */
    public static final Predicate<Entity> NO_CREATIVE_OR_SPECTATOR =
            e -> !(e instanceof Player p) || !p.isSpectator() && !p.isCreative();

    private EntitySelector() {}
}
