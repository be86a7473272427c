/*
 * Timed block placement stored as level saved data: place swaps in a block and queues an entry
 * with the prior state and an expiry game time, and tick, called per level, restores expired
 * entries. The list is written to and read from NBT, so pending restorations survive a restart.
 * setDirty after each change makes the storage save it.
 */
package com.dalveno;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Clearable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;

/** Blocks placed temporarily. Each records what was there before and puts that back after {@link #LIFETIME}
 * ticks, if the block is still the one placed. Persisted with the level. */
public class TempBlocks extends SavedData {

    /**
     * 20 ticks per second times 60, so 1200 ticks or one minute of game time.
     */
    public static final int LIFETIME = 20 * 60;
    private static final String NAME = "dalveno_temp_blocks";

    private record Entry(BlockPos pos, BlockState placed, BlockState original, long expires) {}

    private final List<Entry> entries = new ArrayList<>();

    private static TempBlocks get(ServerLevel level) {
        // Returns the level's single instance, loading it from disk under NAME or creating an
        // empty one on first use.
        return level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(TempBlocks::new, TempBlocks::load, null), NAME);
    }

    /** Places `state` at `pos` temporarily. Returns false (and records nothing) if the block could not be set. */
    public static boolean place(ServerLevel level, BlockPos pos, BlockState state) {
        // Captured before the block is changed, since setBlock overwrites it.
        BlockState original = level.getBlockState(pos);
        if (!level.setBlock(pos, state, Block.UPDATE_ALL)) return false;
        var data = get(level);
        // Stored immutable because the caller's position may be a mutable one reused later; e.g.
        // placed at game time 5000, it expires at 6200.
        data.entries.add(new Entry(pos.immutable(), state, original, level.getGameTime() + LIFETIME));
        data.setDirty();
        return true;
    }

    static void tick(ServerLevel level) {
        var data = get(level);
        if (data.entries.isEmpty()) return;
        long now = level.getGameTime();
        Iterator<Entry> it = data.entries.iterator();
        while (it.hasNext()) {
            var e = it.next();
            // Entries not yet due, or in unloaded chunks, are kept and checked again on later
            // ticks.
            if (now < e.expires() || !level.isLoaded(e.pos())) continue;
            // Only restore if the block is still the one that was placed.
            if (level.getBlockState(e.pos()).getBlock() == e.placed().getBlock()) {
                // Emptied first so that replacing it does not spill its contents into the world.
                if (level.getBlockEntity(e.pos()) instanceof Clearable c) c.clearContent();
                level.setBlock(e.pos(), e.original(), Block.UPDATE_ALL);
                level.sendParticles(ParticleTypes.LARGE_SMOKE,
                        e.pos().getX() + 0.5, e.pos().getY() + 0.5, e.pos().getZ() + 0.5, 8, 0.2, 0.3, 0.2, 0.01);
            }
            // Every expired entry in a loaded chunk is dropped, whether or not it was restored.
            it.remove();
            data.setDirty();
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider lookup) {
        var list = new ListTag();
        for (var e : entries) {
            var t = new CompoundTag();
            // Position packed into one long; BlockPos.of in load unpacks it.
            t.putLong("pos", e.pos().asLong());
            t.put("placed", NbtUtils.writeBlockState(e.placed()));
            t.put("original", NbtUtils.writeBlockState(e.original()));
            t.putLong("expires", e.expires());
            list.add(t);
        }
        tag.put("entries", list);
        return tag;
    }

    private static TempBlocks load(CompoundTag tag, HolderLookup.Provider lookup) {
        var data = new TempBlocks();
        // Only compound entries are read; entries of any other type are ignored.
        var list = tag.getList("entries", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            var t = list.getCompound(i);
            data.entries.add(new Entry(BlockPos.of(t.getLong("pos")),
                    NbtUtils.readBlockState(BuiltInRegistries.BLOCK.asLookup(), t.getCompound("placed")),
                    NbtUtils.readBlockState(BuiltInRegistries.BLOCK.asLookup(), t.getCompound("original")),
                    t.getLong("expires")));
        }
        return data;
    }
}
