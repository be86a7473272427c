// Stand-in for Minecraft 1.21.1's ClientPacketListener: the client's end of the connection; what arrives is
// printed by the console.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final Consumer<String> out;

    public ClientPacketListener(Minecraft minecraft, Consumer<String> out) {
        this.minecraft = minecraft;
        this.out = out;
    }

    public Minecraft minecraft() { return minecraft; }

    public void print(String line) { out.accept(line); }
}
