// Stand-in for Minecraft 1.21.1's Block: a registered block type with the properties the mod and the console read.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;

    private final Properties properties;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private BlockState defaultState;

    public Block(Properties properties, Property<?>... stateProperties) {
        this.properties = properties;
        Map<Property<?>, Comparable<?>> first = new LinkedHashMap<>();
        for (Property<?> p : stateProperties) first.put(p, p.getPossibleValues().get(0));
        this.defaultState = stateFor(first);
    }

    protected void registerDefaultState(BlockState state) { this.defaultState = state; }

    public BlockState defaultBlockState() { return defaultState; }

    /** The one shared state with these values. */
    public BlockState stateFor(Map<Property<?>, Comparable<?>> values) {
        // States are made on first request; vanilla builds every combination up front.
        return states.computeIfAbsent(values, v -> new BlockState(this, v));
    }

    public ResourceLocation id() { return BuiltInRegistries.BLOCK.getKey(this); }

    public Properties properties() { return properties; }

    public int lightEmission(BlockState state) { return properties.light; }

    /** Whether bodies bump into it. */
    public boolean blocksMotion(BlockState state) { return properties.collides; }

    /** Blocks that stand on something need a sturdy block under them. */
    public boolean canSurvive(BlockState state, Level level, BlockPos pos) {
        if (!properties.needsFloor) return true;
        BlockPos below = pos.below();
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
    }

    /**
     * Any block with a factory makes a block entity here, and others give null; in vanilla only
     * blocks implementing EntityBlock make one.
     */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return properties.blockEntity == null ? null : properties.blockEntity.apply(pos, state);
    }

    /** After this block was set in the world. */
    public void onPlace(Level level, BlockPos pos, BlockState state, BlockState old) {}

    /** After this block was replaced by another. */
    public void onRemove(Level level, BlockPos pos, BlockState old, BlockState now) {}

    /** A block event (level.blockEvent); returns a line for nearby players, or null. */
    public String triggerEvent(Level level, BlockPos pos, int id, int param) { return null; }

    @Override
    public String toString() { return "Block{" + id() + "}"; }

    /** How a block behaves; vanilla values for hardness and light. */
    public static final class Properties {
        public float hardness;
        public boolean fullCube = true;
        public boolean collides = true;
        public boolean sturdy = true;
        public boolean replaceable;
        public boolean air;
        public boolean needsFloor;
        public int light;
        public SoundType sound = SoundType.STONE;
        public final Set<TagKey<Block>> tags = new HashSet<>();
        public BiFunction<BlockPos, BlockState, BlockEntity> blockEntity;

        public static Properties of(float hardness, SoundType sound) {
            Properties p = new Properties();
            p.hardness = hardness;
            p.sound = sound;
            return p;
        }

        /** No collision: torches, plants, fire, signs. */
        public Properties noCollision() { fullCube = false; sturdy = false; collides = false; return this; }
        /** A collision box smaller than the block (chests, beds, lecterns). */
        public Properties partial() { fullCube = false; sturdy = false; return this; }
        public Properties sturdyTop() { sturdy = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties air() { air = true; replaceable = true; return noCollision(); }
        public Properties needsFloor() { needsFloor = true; return this; }
        public Properties light(int level) { light = level; return this; }
        public Properties blockEntity(BiFunction<BlockPos, BlockState, BlockEntity> factory) { blockEntity = factory; return this; }
        @SafeVarargs
        public final Properties tags(TagKey<Block>... keys) { tags.addAll(Set.of(keys)); return this; }
    }
}
