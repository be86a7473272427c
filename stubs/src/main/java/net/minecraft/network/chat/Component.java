// Stand-in for Minecraft 1.21.1's Component: text, literal or translated, with styled siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** This part's own text, without siblings. */
    String contents();

    Style getStyle();

    List<Component> getSiblings();

    /** The plain text of this part and all its siblings. */
    default String getString() {
        StringBuilder sb = new StringBuilder(contents());
        for (Component sibling : getSiblings()) sb.append(sibling.getString());
        return sb.toString();
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
