// Stand-in for Minecraft 1.21.1's ChatFormatting: the formats the mod uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED(0xAA0000), RED(0xFF5555), GRAY(0xAAAAAA), DARK_GRAY(0x555555), YELLOW(0xFFFF55), WHITE(0xFFFFFF),
    OBFUSCATED(-1), BOLD(-1), ITALIC(-1);

    private final int color;

    ChatFormatting(int color) { this.color = color; }

    public Integer getColor() { return color >= 0 ? color : null; }
}
