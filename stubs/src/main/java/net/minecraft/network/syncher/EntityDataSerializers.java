// Stand-in for Minecraft 1.21.1's EntityDataSerializers: the two kinds of synced value the mod uses.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final Serializer<Integer> INT = new Serializer<>("int");
    public static final Serializer<Boolean> BOOLEAN = new Serializer<>("boolean");

    /** One kind of synced value. */
    public record Serializer<T>(String name) {}

    private EntityDataSerializers() {}
}
