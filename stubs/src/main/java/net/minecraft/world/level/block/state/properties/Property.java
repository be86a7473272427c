// Stand-in for Minecraft 1.21.1's block state Property: a name and its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() { return name; }
    public List<T> getPossibleValues() { return values; }

    public String getName(T value) { return value.toString().toLowerCase(java.util.Locale.ROOT); }

    /** The value written under this name, or null. */
    public T parse(String text) {
        for (T v : values) if (getName(v).equals(text)) return v;
        return null;
    }

    @Override
    public String toString() { return name; }
}
