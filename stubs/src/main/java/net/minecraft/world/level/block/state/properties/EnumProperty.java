// Stand-in for Minecraft 1.21.1's EnumProperty (and DirectionProperty).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class EnumProperty<E extends Enum<E>> extends Property<E> {
    public EnumProperty(String name, List<E> values) { super(name, values); }
}
