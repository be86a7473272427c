// Stand-in for Minecraft 1.21.1's SignText: four lines of text on one side of a sign.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

public final class SignText {
    private final Component[] messages;

    public SignText() {
        this(new Component[] {Component.empty(), Component.empty(), Component.empty(), Component.empty()});
    }

    private SignText(Component[] messages) {
        this.messages = messages;
    }

    public SignText setMessage(int line, Component text) {
        Component[] copy = messages.clone();
        copy[line] = text;
        return new SignText(copy);
    }

    /**
     * Ignores filtered; vanilla then returns the filtered lines.
     */
    public Component getMessage(int line, boolean filtered) { return messages[line]; }
}
