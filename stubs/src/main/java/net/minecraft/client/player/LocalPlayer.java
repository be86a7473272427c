// Stand-in for Minecraft 1.21.1's LocalPlayer: takes its server player's position and frozen ticks each tick and gives its rotation
// back, as the movement packets do; shares that player's inventory and game mode.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private ServerPlayer server;

    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level, server.getGameProfile());
        bind(server);
    }

    /** Follows this server player (again, after a respawn). */
    public void bind(ServerPlayer server) {
        this.server = server;
        moveTo(server.getX(), server.getY(), server.getZ(), server.getYRot(), server.getXRot());
    }

    public PlayerSkin getSkin() { return PlayerSkin.defaultFor(getUUID()); }

    /**
     * The server player's own inventory; Minecraft's local player keeps a copy synced by packets.
     */
    @Override
    public Inventory getInventory() { return server.getInventory(); }

    @Override
    public boolean isCreative() { return server.isCreative(); }

    @Override
    public boolean isSpectator() { return server.isSpectator(); }

    /** The server's word on where the player is. */
    public void syncPosition() {
        setPos(server.getX(), server.getY(), server.getZ());
        tickCount = server.tickCount;
        setTicksFrozen(server.getTicksFrozen());
    }

    /** The client's word on where the player looks. */
    public void sendRotation() {
        server.setYRot(getYRot());
        server.setXRot(getXRot());
    }
}
