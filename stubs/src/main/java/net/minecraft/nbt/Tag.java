// Stand-in for Minecraft 1.21.1's NBT Tag: compound (10), list (9), string (8) and numbers.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_COMPOUND = 10;
    byte TAG_LIST = 9;
    byte TAG_STRING = 8;

    byte getId();

    /** A number held in a tag. */
    record NumericTag(Number value) implements Tag {
        /**
         * Float gives 6, int 4; real NBT uses 5 and 3.
         */
        @Override public byte getId() { return value instanceof Double || value instanceof Float ? (byte) 6 : (byte) 4; }
    }

    record StringTag(String value) implements Tag {
        @Override public byte getId() { return TAG_STRING; }
    }
}
