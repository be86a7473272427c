// Stand-in for Minecraft 1.21.1's EntityDataAccessor: the handle of one synced value.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializers.Serializer<T> serializer) {}
