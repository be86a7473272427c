// Stand-in for NeoForge 21.1's IPayloadContext: who a payload came with, and the side's work queue.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving side's player: the client's own player, or the server player who sent it. */
    Player player();

    /** Runs the work on the receiving side's next tick. */
    CompletableFuture<Void> enqueueWork(Runnable work);
}
