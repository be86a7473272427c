// Stand-in for Minecraft 1.21.1's MinecraftServer (the integrated server): one overworld, its players, the tick
// loop, and saving to and loading from the world folder.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    /** Where new players and players without a respawn point stand. */
    public static final BlockPos WORLD_SPAWN = new BlockPos(0, 64, 0);

    private final Path worldDir;
    private final ServerLevel overworld;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int tickCount;

    /** Starts on the saved world in this folder, or a new flat world when there is none. */
    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.overworld = new ServerLevel(new Level.World(), worldDir.resolve("data"));
        try {
            CompoundTag saved = NbtIo.read(worldDir.resolve("level.json"));
            if (saved != null) load(saved);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Always queued for the next tick here, whereas Minecraft runs a task at once when it is
     * called on the server thread.
     */
    public void execute(Runnable task) { tasks.add(task); }
    public int getTickCount() { return tickCount; }
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
    public ServerLevel overworld() { return overworld; }
    public List<ServerPlayer> getPlayerList() { return new ArrayList<>(overworld.players()); }

    /** Queued work, each player's tick, each entity's tick, ServerTickEvent.Post, then time moves on. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        for (ServerPlayer p : getPlayerList()) if (!p.isRemoved()) p.tick();
        overworld.tickEntities();
        // Unlike NeoForge, no ServerTickEvent.Pre is posted here, and tickCount rises after Post,
        // whereas Minecraft increments it at the start of the tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        overworld.advanceTime();
        tickCount++;
    }

    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private Path playerFile(UUID id) { return worldDir.resolve("playerdata").resolve(id + ".json"); }

    /** A player joins: read from their saved data (or placed at spawn), added to the world, PlayerLoggedInEvent. */
    public ServerPlayer login(String name, ClientPacketListener client) {
        GameProfile profile = new GameProfile(offlineUuid(name), name);
        ServerPlayer player = new ServerPlayer(this, overworld, profile);
        player.connection = new ServerGamePacketListenerImpl(client);
        try {
            CompoundTag saved = NbtIo.read(playerFile(profile.getId()));
            // With no saved data the player stands at the centre of WORLD_SPAWN here, where
            // Minecraft spreads first joins over the spawn radius.
            if (saved != null) player.load(saved);
            else player.moveTo(WORLD_SPAWN.getX() + 0.5, WORLD_SPAWN.getY(), WORLD_SPAWN.getZ() + 0.5, 0, 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        overworld.addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** PlayerLoggedOutEvent, the player's data saved, and the player gone from the world. */
    public void logout(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savePlayer(player);
        player.discard();
        player.connection.disconnect();
    }

    /** A dead player comes back at their respawn point (or the world spawn) as a new body. */
    public ServerPlayer respawn(ServerPlayer dead) {
        if (dead.isRemoved()) return null;
        ServerPlayer player = new ServerPlayer(this, overworld, dead.getGameProfile());
        player.connection = dead.connection;
        player.restoreFrom(dead);
        dead.discard();
        // Unlike Minecraft, the stored respawn point is used here without checking that its bed or
        // anchor still stands.
        BlockPos at = dead.getRespawnPosition() != null ? dead.getRespawnPosition() : WORLD_SPAWN;
        player.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, dead.getYRot(), 0);
        overworld.addFreshEntity(player);
        player.connection.send(new Packet.Notice("[respawn] at " + at));
        if (player.connection.client() != null) player.connection.client().minecraft().onRespawn(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        return player;
    }

    private void savePlayer(ServerPlayer player) {
        try {
            NbtIo.write(player.save(), playerFile(player.getUUID()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the level (time, weather, changed blocks, saved entities), its SavedData and every player. */
    public void save() {
        Level.World w = overworld.world();
        CompoundTag tag = new CompoundTag();
        tag.putLong("GameTime", w.gameTime);
        tag.putLong("DayTime", w.dayTime);
        tag.putBoolean("Raining", w.raining);
        tag.putBoolean("Thundering", w.thundering);
        ListTag blocks = new ListTag();
        w.changed.forEach((pos, state) -> {
            CompoundTag b = new CompoundTag();
            b.putLong("pos", pos.asLong());
            b.put("state", NbtUtils.writeBlockState(state));
            BlockEntity be = w.blockEntities.get(pos);
            if (be != null) {
                CompoundTag data = new CompoundTag();
                be.save(data);
                b.put("data", data);
            }
            blocks.add(b);
        });
        tag.put("Blocks", blocks);
        ListTag entities = new ListTag();
        for (Entity e : overworld.allEntities()) if (!(e instanceof Player) && e.shouldBeSaved()) entities.add(e.save());
        tag.put("Entities", entities);
        try {
            NbtIo.write(tag, worldDir.resolve("level.json"));
            overworld.getDataStorage().save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        getPlayerList().forEach(this::savePlayer);
    }

    private void load(CompoundTag tag) {
        Level.World w = overworld.world();
        w.gameTime = tag.getLong("GameTime");
        w.dayTime = tag.getLong("DayTime");
        w.raining = tag.getBoolean("Raining");
        w.thundering = tag.getBoolean("Thundering");
        ListTag blocks = tag.getList("Blocks", 10);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag b = blocks.getCompound(i);
            BlockPos pos = BlockPos.of(b.getLong("pos"));
            BlockState state = NbtUtils.readBlockState(BuiltInRegistries.BLOCK.asLookup(), b.getCompound("state"));
            overworld.setBlock(pos, state, 2);
            BlockEntity be = overworld.getBlockEntity(pos);
            if (be != null && b.contains("data")) be.load(b.getCompound("data"));
        }
        ListTag entities = tag.getList("Entities", 10);
        for (int i = 0; i < entities.size(); i++) {
            CompoundTag e = entities.getCompound(i);
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(e.getString("id")));
            Entity entity = type == null ? null : type.create(overworld);
            if (entity == null) continue;
            entity.load(e);
            overworld.addFreshEntity(entity);
        }
    }

    /** Saved, then ServerStoppedEvent. */
    public void stop() {
        save();
        // NeoForge also posts ServerStoppingEvent before saving; only ServerStoppedEvent is posted
        // here.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        RandomSource.Seeds.forget();
    }
}
