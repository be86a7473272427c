// Stand-in for Minecraft 1.21.1's NbtIo: the stand-in keeps its saves as readable JSON, not binary NBT.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public final class NbtIo {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static void write(CompoundTag tag, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            GSON.toJson(toJson(tag), w);
        }
    }

    /** The saved tag, or null when there is no such file. */
    public static CompoundTag read(Path file) throws IOException {
        if (!Files.exists(file)) return null;
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return (CompoundTag) fromJson(JsonParser.parseReader(r));
        }
    }

    private static JsonElement toJson(Tag tag) {
        if (tag instanceof CompoundTag c) {
            JsonObject o = new JsonObject();
            for (String key : c.getAllKeys()) o.add(key, toJson(c.get(key)));
            return o;
        }
        if (tag instanceof ListTag l) {
            JsonArray a = new JsonArray();
            l.forEach(t -> a.add(toJson(t)));
            return a;
        }
        if (tag instanceof Tag.StringTag s) return new JsonPrimitive(s.value());
        return new JsonPrimitive(((Tag.NumericTag) tag).value());
    }

    private static Tag fromJson(JsonElement e) {
        if (e.isJsonObject()) {
            CompoundTag c = new CompoundTag();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) c.put(entry.getKey(), fromJson(entry.getValue()));
            return c;
        }
        if (e.isJsonArray()) {
            ListTag l = new ListTag();
            e.getAsJsonArray().forEach(x -> l.add(fromJson(x)));
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return new Tag.NumericTag(p.getAsBoolean() ? 1L : 0L);
        if (p.isString()) return new Tag.StringTag(p.getAsString());
        String n = p.getAsString();
        // Unlike binary NBT, the numeric type is not kept: text with a point or an exponent comes
        // back as a double, anything else as a long, so a saved 3 reads as long 3 and 3.0 as
        // double 3.0.
        return new Tag.NumericTag(n.contains(".") || n.contains("e") || n.contains("E") ? (Number) p.getAsDouble() : (Number) p.getAsLong());
    }

    private NbtIo() {}
}
