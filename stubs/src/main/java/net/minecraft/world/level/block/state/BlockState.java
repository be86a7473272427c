// Stand-in for Minecraft 1.21.1's BlockState: a block with property values. States are shared per combination,
// so == compares them.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }
    public boolean is(Block b) { return block == b; }
    public boolean is(TagKey<Block> tag) { return block.properties().tags.contains(tag); }
    public boolean hasProperty(Property<?> p) { return values.containsKey(p); }
    public Set<Property<?>> getProperties() { return values.keySet(); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> p) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block.id());
        return (T) values.get(p);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        // Any value is taken, even one outside the property's possible values, which Minecraft
        // rejects with an IllegalArgumentException.
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block.id());
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(p, value);
        return block.stateFor(changed);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public String valueName(Property p) { return p.getName(getValue(p)); }

    /** This state with the named property set from its written value; unknown names and values are ignored. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public BlockState withValueNamed(String name, String value) {
        for (Property p : values.keySet()) {
            if (p.getName().equals(name) && p.parse(value) != null) return setValue(p, (Comparable) p.parse(value));
        }
        return this;
    }

    public boolean isAir() { return block.properties().air; }
    public boolean canBeReplaced() { return block.properties().replaceable; }
    public boolean hasBlockEntity() { return block.properties().blockEntity != null; }
    public boolean blocksMotion() { return block.blocksMotion(this); }
    public int getLightEmission() { return block.lightEmission(this); }
    public boolean canSurvive(Level level, BlockPos pos) { return block.canSurvive(this, level, pos); }
    public SoundType getSoundType(Level level, BlockPos pos, Entity entity) { return block.properties().sound; }
    public float getDestroySpeed(Level level, BlockPos pos) { return block.properties().hardness; }
    /**
     * The result comes from a per-block flag and ignores level and pos; isFaceSturdy below
     * likewise ignores the face, while Minecraft checks the shape.
     */
    public boolean isCollisionShapeFullBlock(Level level, BlockPos pos) { return block.properties().fullCube; }

    /** Only the top face is asked about; full cubes (and soul sand) hold things up. */
    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) { return block.properties().sturdy; }

    @Override
    public String toString() {
        // Prints the bare id, such as minecraft:stone, while Minecraft prints the block's
        // toString, giving Block{minecraft:stone} followed by any bracketed values.
        if (values.isEmpty()) return block.id().toString();
        return block.id() + values.keySet().stream().map(p -> p.getName() + "=" + valueName(p)).collect(Collectors.joining(",", "[", "]"));
    }
}
