// Stand-in for Minecraft 1.21.1's AttributeSupplier: the attribute values a living entity type starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike Minecraft, holds plain numbers rather than attribute instances, so no modifier ever
 * changes a value.
 */
public final class AttributeSupplier {
    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) {
        this.values = values;
    }

    public static Builder builder() { return new Builder(); }

    public double getValue(Attribute a) {
        Double v = values.get(a);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + a.name());
        return v;
    }

    public static final class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder add(Attribute a) { return add(a, a.defaultValue()); }
        public Builder add(Attribute a, double value) { values.put(a, value); return this; }
        public AttributeSupplier build() { return new AttributeSupplier(new LinkedHashMap<>(values)); }
    }
}
