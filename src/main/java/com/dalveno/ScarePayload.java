/*
 * Carries a numeric scare kind plus a string argument from server to client, and registers that
 * channel together with the struggle message sent back the other way. Server code builds these
 * payloads and sends them. On the client each payload is queued onto the main thread and passed to
 * ClientScares.handle. On the server, incoming struggle results are queued the same way and routed
 * by their game value to either the trial or the grab logic.
 */
package com.dalveno;

import com.dalveno.client.ClientScares;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * The kind is one of the constants below. The meaning and format of data depend on the kind, and
 * an empty string is sent when a kind needs no argument.
 */
public record ScarePayload(int kind, String data) implements CustomPacketPayload {
    public static final int CRASH = 0;      // data = "player|comment"
    public static final int DISCONNECT = 1; // data = ""
    public static final int BLACKOUT = 2;
    public static final int FOG = 3;
    public static final int SILENCE = 5;    // data = ""
    public static final int INTEREST = 6;
    public static final int LOOK = 7;
    public static final int GRAB = 8;
    public static final int GRAB_END = 9;
    public static final int SHAKE = 10;
    public static final int TRIAL = 11;
    public static final int TRIAL_END = 12;
    public static final int SEQUENCE = 13;

    public static final Type<ScarePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(DalveNo.MODID, "scare"));
    /**
     * Writes kind as a variable-length int and then data as a UTF-8 string. Decoding reads them
     * back in the same order and passes them to the canonical constructor.
     */
    public static final StreamCodec<ByteBuf, ScarePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ScarePayload::kind,
            ByteBufCodecs.STRING_UTF8, ScarePayload::data,
            ScarePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    static void register(RegisterPayloadHandlersEvent event) {
        // Both handlers go through enqueueWork, so game state is only touched on the main thread
        // and never on the network thread.
        event.registrar("1")
                .playToClient(TYPE, STREAM_CODEC, (payload, context) ->
                        context.enqueueWork(() -> ClientScares.handle(payload)))
                .playToServer(StrugglePayload.TYPE, StrugglePayload.STREAM_CODEC, (payload, context) ->
                        context.enqueueWork(() -> {
                            Player entity = context.player();
                            // Only a ServerPlayer can be passed on to the trial and grab code, so
                            // any other player type is ignored.
                            if (entity instanceof ServerPlayer player) {
                                // SEQUENCE reports a trial sequence result; any other value is
                                // treated as a grab struggle outcome.
                                if (payload.game() == StrugglePayload.SEQUENCE) {
                                    Trials.sequenceResult(player, payload.success());
                                } else {
                                    Grab.finish(player, payload.success());
                                }
                            }
                        }));
    }
}
