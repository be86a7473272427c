// Stand-in for Minecraft 1.21.1's DimensionDataStorage: named SavedData, read from and written to the world's
// data folder.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            try {
                // Files are read as <name>.json here, while Minecraft reads compressed NBT from
                // <name>.dat.
                CompoundTag saved = NbtIo.read(folder.resolve(n + ".json"));
                // The factory's DataFixTypes goes unused, so old saved data is not upgraded as
                // Minecraft's storage does.
                return saved == null ? factory.constructor().get() : factory.deserializer().apply(saved.getCompound("data"), HolderLookup.Provider.EMPTY);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public void save() throws IOException {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            CompoundTag file = new CompoundTag();
            file.put("data", e.getValue().save(new CompoundTag(), HolderLookup.Provider.EMPTY));
            NbtIo.write(file, folder.resolve(e.getKey() + ".json"));
            e.getValue().setDirty(false);
        }
    }
}
