// Stand-in for Minecraft 1.21.1's InventoryMenu: the client reads the same inventory, so there is nothing to send.
package net.minecraft.world.inventory;

public class InventoryMenu {
    public void broadcastChanges() {}
}
