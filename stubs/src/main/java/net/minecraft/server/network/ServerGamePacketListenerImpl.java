// Stand-in for Minecraft 1.21.1's ServerGamePacketListenerImpl: a player's connection to their client.
package net.minecraft.server.network;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    private ClientPacketListener client;

    public ServerGamePacketListenerImpl(ClientPacketListener client) {
        this.client = client;
    }

    public ClientPacketListener client() { return client; }

    /** Delivered to the client, if one is still connected. */
    public void send(Packet packet) {
        if (client != null) packet.handle(client);
    }

    public void disconnect() { client = null; }
}
