// Stand-in for Minecraft 1.21.1's ClientLevel: the client's view of the world, sharing the server level's state
// (so entities are looked up in the server's level).
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(server.world(), true);
        this.server = server;
    }

    @Override
    public List<? extends Player> players() { return server.players(); }

    /** The client hears and sees through its connection instead. */
    @Override
    protected void tellPlayersNear(Vec3 at, double range, String line) {}

    /**
     * Silent here; Minecraft plays it if except is the local player.
     */
    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
}
