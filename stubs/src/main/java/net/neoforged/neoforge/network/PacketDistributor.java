// Stand-in for NeoForge 21.1's PacketDistributor: encodes a payload with its registered codec into a Netty buffer,
// decodes it on the other side and hands it to the registered handler.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** To this player's client, if they have one connected. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        // Hands the payload in-process to the linked client rather than writing it to the player's
        // network connection as NeoForge does, and sends nothing when no client is linked.
        if (player.connection == null || player.connection.client() == null) return;
        Minecraft mc = player.connection.client().minecraft();
        deliver(payload, PayloadRegistrar.TO_CLIENT, mc.player, mc::execute);
        for (CustomPacketPayload p : more) deliver(p, PayloadRegistrar.TO_CLIENT, mc.player, mc::execute);
    }

    /** From this client to the server, as its player. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        ServerPlayer sender = Minecraft.getInstance().serverPlayer();
        if (sender == null) return;
        deliver(payload, PayloadRegistrar.TO_SERVER, sender, sender.server::execute);
        for (CustomPacketPayload p : more) deliver(p, PayloadRegistrar.TO_SERVER, sender, sender.server::execute);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(CustomPacketPayload payload, java.util.Map<?, PayloadRegistrar.Registration<?>> registry,
                                    Player receiver, Consumer<Runnable> queue) {
        PayloadRegistrar.Registration<T> reg = (PayloadRegistrar.Registration<T>) registry.get(payload.type().id());
        if (reg == null) throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for this direction");
        ByteBuf buf = Unpooled.buffer();
        reg.codec().encode(buf, (T) payload);
        T received = reg.codec().decode(buf);
        reg.handler().handle(received, new IPayloadContext() {
            @Override public Player player() { return receiver; }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable work) {
                CompletableFuture<Void> done = new CompletableFuture<>();
                queue.accept(() -> {
                    work.run();
                    done.complete(null);
                });
                return done;
            }
        });
    }

    private PacketDistributor() {}
}
