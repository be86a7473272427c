// Stand-in for Minecraft 1.21.1's ServerLevel: the server's overworld; ticks its entities and tells its players
// what happens near them.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage;

    public ServerLevel(World world, Path dataFolder) {
        super(world, false);
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public World world() { return world; }

    @Override
    public List<ServerPlayer> players() { return players; }

    /**
     * Fixed here; Minecraft works it out from the difficulty, the day count, the moon phase and
     * how long the chunk has been lived in.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return DifficultyInstance.NORMAL; }

    @Override
    protected void tellPlayersNear(Vec3 at, double range, String line) {
        for (ServerPlayer p : players) {
            if (p.position().distanceTo(at) <= range) p.connection.send(new Packet.Notice(line));
        }
    }

    /** Players within 32 blocks see the particles; returns how many players were sent them. */
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer p : players) {
            if (p.position().distanceTo(new Vec3(x, y, z)) > 32) continue;
            p.connection.send(new Packet.Notice(String.format(Locale.ROOT, "[particles] %s x%d at %.1f %.1f %.1f", type.name(), count, x, y, z)));
            sent++;
        }
        return sent;
    }

    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        for (ServerPlayer p : players) {
            if (p == except || p.position().distanceTo(new Vec3(x, y, z)) > sound.range(volume)) continue;
            p.connection.send(new Packet.Notice(String.format(Locale.ROOT, "[sound] %s at %.1f %.1f %.1f (volume %.2f, pitch %.2f)",
                    sound.getLocation(), x, y, z, volume, pitch)));
        }
    }

    /** An entity and every player in the level see each other; players within 64 blocks notice it appear. */
    @Override
    protected void onEntityAdded(Entity entity) {
        if (entity instanceof ServerPlayer p) {
            players.add(p);
            for (Entity e : allEntities()) if (e != p) e.startSeenByPlayer(p);
            return;
        }
        // Every player sees every entity here, whatever the distance, unlike Minecraft, which
        // tracks by each entity type's range and the view distance.
        for (ServerPlayer p : new ArrayList<>(players)) entity.startSeenByPlayer(p);
        tellPlayersNear(entity.position(), 64, "[entity] + " + entity);
    }

    @Override
    public void onEntityRemoved(Entity entity) {
        super.onEntityRemoved(entity);
        if (entity instanceof ServerPlayer p) {
            players.remove(p);
            for (Entity e : allEntities()) e.stopSeenByPlayer(p);
            return;
        }
        for (ServerPlayer p : new ArrayList<>(players)) entity.stopSeenByPlayer(p);
        tellPlayersNear(entity.position(), 64, "[entity] - " + entity);
    }

    /** One tick of every entity that is not a player (players tick with the server's player loop). */
    public void tickEntities() {
        for (Entity e : allEntities()) {
            if (!(e instanceof Player) && !e.isRemoved()) e.tick();
        }
    }

    public void advanceTime() {
        world.gameTime++;
        // Day time moves on every tick here, whereas Minecraft holds it when the doDaylightCycle
        // rule is off.
        world.dayTime++;
    }
}
