// Stand-in for Minecraft 1.21.1's Style: colour and the flags the mod sets.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, Boolean bold, Boolean italic, Boolean obfuscated) {
    public static final Style EMPTY = new Style(null, null, null, null);

    public Style withItalic(Boolean value) { return new Style(color, bold, value, obfuscated); }

    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case BOLD -> new Style(color, true, italic, obfuscated);
            case ITALIC -> withItalic(true);
            case OBFUSCATED -> new Style(color, bold, italic, true);
            // Unlike Minecraft, UNDERLINE, STRIKETHROUGH and RESET replace the colour here.
            default -> new Style(f.getColor(), bold, italic, obfuscated);
        };
    }
}
