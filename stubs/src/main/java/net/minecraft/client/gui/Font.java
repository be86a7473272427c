// Stand-in for Minecraft 1.21.1's Font: 6 pixels a character, 9-pixel lines, word wrapping.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public int width(String text) { return text.length() * 6; }

    /** The text broken at spaces into lines no wider than the width. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (line.length() > 0 && width(line + " " + word) > maxWidth) {
                lines.add(FormattedCharSequence.of(line.toString()));
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            // A word wider than maxWidth stays whole on its own line, while the real Font breaks
            // it.
            line.append(word);
        }
        if (line.length() > 0) lines.add(FormattedCharSequence.of(line.toString()));
        return lines;
    }
}
