// Stand-in for Minecraft 1.21.1's CompoundTag: named tags; numeric getters accept any number, as Minecraft's do.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }

    public void put(String key, Tag tag) { tags.put(key, tag); }
    /**
     * Every number is kept as a long or a double, unlike Minecraft's separate byte, short, int,
     * float and other tags, so a boolean or float loses its own type.
     */
    public void putLong(String key, long v) { tags.put(key, new NumericTag(v)); }
    public void putInt(String key, int v) { tags.put(key, new NumericTag((long) v)); }
    public void putDouble(String key, double v) { tags.put(key, new NumericTag(v)); }
    public void putFloat(String key, float v) { putDouble(key, v); }
    public void putBoolean(String key, boolean v) { tags.put(key, new NumericTag(v ? 1L : 0L)); }
    public void putString(String key, String v) { tags.put(key, new StringTag(v)); }

    public Tag get(String key) { return tags.get(key); }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public boolean contains(String key) { return tags.containsKey(key); }

    private Number number(String key) { return tags.get(key) instanceof NumericTag n ? n.value() : 0L; }
    public long getLong(String key) { return number(key).longValue(); }
    public int getInt(String key) { return number(key).intValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }
    public float getFloat(String key) { return number(key).floatValue(); }
    public boolean getBoolean(String key) { return number(key).longValue() != 0; }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** The list under the key when its elements have this type; an empty list otherwise. */
    public ListTag getList(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == type)) return l;
        return new ListTag();
    }
}
