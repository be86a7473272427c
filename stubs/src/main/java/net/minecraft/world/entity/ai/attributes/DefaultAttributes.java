// Stand-in for Minecraft 1.21.1's DefaultAttributes: the attributes of each living entity type, vanilla ones
// plus those mods put in EntityAttributeCreationEvent.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public static void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }

    /** The type's attributes; a living entity without any cannot be created. */
    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        if (s == null) throw new IllegalStateException("Entity type " + type.id() + " has no attributes registered");
        return s;
    }

    private DefaultAttributes() {}
}
