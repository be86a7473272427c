// Stand-in for Minecraft 1.21.1's ClientboundSetCarriedItemPacket: the server moved the hotbar selection.
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetCarriedItemPacket(int slot) implements Packet {
    @Override
    public void handle(ClientPacketListener client) {
        if (client.minecraft().player != null) client.minecraft().player.getInventory().selected = slot;
        client.print("[inventory] hotbar selection moved to slot " + slot);
    }
}
