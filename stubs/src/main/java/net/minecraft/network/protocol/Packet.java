// Stand-in for Minecraft 1.21.1's Packet: something the server sends a player's client.
package net.minecraft.network.protocol;

import net.minecraft.client.multiplayer.ClientPacketListener;

public interface Packet {
    void handle(ClientPacketListener client);

    /** What the player sees or hears, as one line the console prints. */
    record Notice(String line) implements Packet {
        @Override
        public void handle(ClientPacketListener client) { client.print(line); }
    }
}
