// Stand-in for Minecraft 1.21.1's Level: the flat world (bedrock at -64, stone to 59, dirt 60-62, grass at 63, air
// above) with its changed blocks, block entities, light, entities, time and weather. The client level shares the
// server level's state.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = dimensionKey("overworld");
    public static final ResourceKey<Level> NETHER = dimensionKey("the_nether");
    public static final ResourceKey<Level> END = dimensionKey("the_end");
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 319;
    /** Blocks this far from a player are loaded. */
    public static final int LOADED_RANGE = 128;

    public final boolean isClientSide;
    protected final World world;
    private final DamageSources damageSources = new DamageSources();

    protected Level(World world, boolean clientSide) {
        this.world = world;
        this.isClientSide = clientSide;
    }

    private static ResourceKey<Level> dimensionKey(String name) {
        return ResourceKey.create(ResourceLocation.withDefaultNamespace("dimension"), ResourceLocation.withDefaultNamespace(name));
    }

    /** Everything the world holds; the client's level and the server's share one. */
    public static final class World {
        public long gameTime;
        public long dayTime;
        public boolean raining;
        public boolean thundering;
        public final Map<BlockPos, BlockState> changed = new HashMap<>();
        public final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
        final Set<BlockPos> lights = new HashSet<>();
        final Map<Integer, Entity> entities = new LinkedHashMap<>();
        int top = 63;
    }

    public abstract List<? extends Player> players();

    /** Lets the players near a point know something they can see or hear. */
    protected abstract void tellPlayersNear(Vec3 at, double range, String line);

    public ResourceKey<Level> dimension() { return OVERWORLD; }
    public DamageSources damageSources() { return damageSources; }

    // ---- time and weather ----
    public long getGameTime() { return world.gameTime; }
    public long getDayTime() { return world.dayTime; }
    public boolean isNight() { long t = world.dayTime % 24000; return t >= 13000 && t < 23000; }
    public boolean isRaining() { return world.raining; }
    public boolean isThundering() { return world.thundering; }

    // ---- blocks ----
    public static BlockState flat(int y) {
        if (y == MIN_Y) return Blocks.BEDROCK.defaultBlockState();
        if (y > MIN_Y && y <= 59) return Blocks.STONE.defaultBlockState();
        if (y >= 60 && y <= 62) return Blocks.DIRT.defaultBlockState();
        if (y == 63) return Blocks.GRASS_BLOCK.defaultBlockState();
        return Blocks.AIR.defaultBlockState();
    }

    /**
     * Height only; Minecraft also keeps x and z within 30 million.
     */
    public boolean isInWorldBounds(BlockPos pos) { return pos.getY() >= MIN_Y && pos.getY() <= MAX_Y; }

    public BlockState getBlockState(BlockPos pos) {
        BlockState s = world.changed.get(pos);
        return s != null ? s : flat(pos.getY());
    }

    /**
     * Always empty, whatever the block; Minecraft reads it from the block state.
     */
    public FluidState getFluidState(BlockPos pos) { return FluidState.EMPTY; }

    public BlockEntity getBlockEntity(BlockPos pos) { return world.blockEntities.get(pos); }

    /** Sets the block; false when it is out of the world or already that state. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored, so players near are always told of the change.
        if (!isInWorldBounds(pos)) return false;
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state == flat(pos.getY())) world.changed.remove(pos); else world.changed.put(pos, state);
        if (!state.isAir()) world.top = Math.max(world.top, pos.getY());
        if (state.getLightEmission() > 0) world.lights.add(pos); else world.lights.remove(pos);
        boolean newBlock = old.getBlock() != state.getBlock();
        if (newBlock) {
            world.blockEntities.remove(pos);
            BlockEntity be = state.getBlock().newBlockEntity(pos, state);
            if (be != null) world.blockEntities.put(pos, be);
        }
        tellPlayersNear(Vec3.atCenterOf(pos), 32, "[block] " + pos + " " + old + " -> " + state);
        if (newBlock) {
            old.getBlock().onRemove(this, pos, old, state);
            state.getBlock().onPlace(this, pos, state, old);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Breaks the block with its sound (no drop here). */
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState s = getBlockState(pos);
        if (s.isAir()) return false;
        playSound(null, pos, s.getSoundType(this, pos, null).getBreakSound(), SoundSource.BLOCKS, 1f, 0.8f);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Loaded: inside the build height and within 128 blocks of a player. */
    public boolean isLoaded(BlockPos pos) {
        if (!isInWorldBounds(pos)) return false;
        for (Player p : players()) {
            if (Math.abs(p.getX() - pos.getX()) <= LOADED_RANGE && Math.abs(p.getZ() - pos.getZ()) <= LOADED_RANGE) return true;
        }
        return false;
    }

    /** Nothing but air above this block, up to the top of the build. */
    public boolean canSeeSky(BlockPos pos) {
        for (int y = pos.getY() + 1; y <= world.top; y++) {
            if (!getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir()) return false;
        }
        return true;
    }

    /** Block light falls off by one a block from each light source; sky light is 15 under open sky. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Sky light is all or nothing; in Minecraft it spreads under overhangs, fading.
        if (layer == LightLayer.SKY) return canSeeSky(pos) ? 15 : 0;
        int best = 0;
        for (BlockPos light : world.lights) {
            // Light passes through blocks here; in Minecraft opaque blocks stop it.
            int d = Math.abs(light.getX() - pos.getX()) + Math.abs(light.getY() - pos.getY()) + Math.abs(light.getZ() - pos.getZ());
            best = Math.max(best, getBlockState(light).getLightEmission() - d);
        }
        return best;
    }

    /** The brighter of block light and sky light, the sky darkened at night (by 11) and in rain (3) or storm (5). */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        int darken = (isNight() ? 11 : 0) + (isThundering() ? 5 : isRaining() ? 3 : 0);
        return Math.max(getBrightness(LightLayer.BLOCK, pos), Math.max(0, getBrightness(LightLayer.SKY, pos) - darken));
    }

    /**
     * Always plains, wherever the block.
     */
    public Biome.Holder getBiome(BlockPos pos) { return new Biome.Holder(Biome.PLAINS); }

    /** A block event such as a chest lid moving; players near it see it. */
    public void blockEvent(BlockPos pos, Block block, int id, int param) {
        // Runs at once; Minecraft queues block events and runs them later in the tick.
        if (!getBlockState(pos).is(block)) return;
        String line = block.triggerEvent(this, pos, id, param);
        if (line != null) tellPlayersNear(Vec3.atCenterOf(pos), 32, "[block] " + pos + " " + line);
    }

    /** Sends a block's data (a sign's text, a lectern's book) to players near it. */
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {
        BlockEntity be = getBlockEntity(pos);
        if (be != null) tellPlayersNear(Vec3.atCenterOf(pos), 32, "[block] " + pos + " " + be.describe());
    }

    /** Shows (0-9) or clears (-1) a crack overlay on a block. */
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
        tellPlayersNear(Vec3.atCenterOf(pos), 32, "[block] " + pos + (progress < 0 ? " cracks cleared" : " cracking " + (progress + 1) + "/10"));
    }

    /** Whether a straight line between two points crosses no full block. */
    public boolean clearLine(Vec3 from, Vec3 to) {
        Vec3 d = to.subtract(from);
        int steps = (int) Math.ceil(d.length() * 10);
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.add(d.scale(i / (double) steps));
            BlockPos b = BlockPos.containing(p.x, p.y, p.z);
            if (getBlockState(b).isCollisionShapeFullBlock(this, b)) return false;
        }
        return true;
    }

    // ---- entities ----
    public boolean addFreshEntity(Entity entity) {
        // No duplicate UUID check here, which in Minecraft refuses the entity.
        if (entity.isRemoved()) return false;
        entity.setLevel(this);
        world.entities.put(entity.getId(), entity);
        onEntityAdded(entity);
        return true;
    }

    protected void onEntityAdded(Entity entity) {}

    /** Called when an entity is discarded. */
    public void onEntityRemoved(Entity entity) {
        world.entities.remove(entity.getId(), entity);
    }

    public Entity getEntity(int id) { return world.entities.get(id); }

    public List<Entity> allEntities() { return new ArrayList<>(world.entities.values()); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : world.entities.values()) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    /** The nearest player (not spectating) within the distance, or null. */
    public Player getNearestPlayer(Entity from, double distance) {
        return getNearestPlayer(from.getX(), from.getY(), from.getZ(), distance, e -> !((Player) e).isSpectator());
    }

    /** The nearest living player within the distance of the point that the filter lets through, or null. */
    public Player getNearestPlayer(double x, double y, double z, double distance, Predicate<Entity> filter) {
        Player best = null;
        // A negative distance counts as its size here; in Minecraft it means no limit.
        double bestSqr = distance * distance;
        Vec3 point = new Vec3(x, y, z);
        for (Player p : players()) {
            if (!filter.test(p) || !p.isAlive()) continue;
            double d = p.position().distanceToSqr(point);
            if (d < bestSqr) {
                best = p;
                bestSqr = d;
            }
        }
        return best;
    }

    // ---- sound ----
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public abstract void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                                   float volume, float pitch);
}
