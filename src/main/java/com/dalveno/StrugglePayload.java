/*
 * Network message carrying the outcome of a struggle minigame: an integer game id and a success
 * flag, encoded as a var-int followed by a boolean.
 */
package com.dalveno;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** A struggle game (GRAB or SEQUENCE) and whether it succeeded. */
public record StrugglePayload(int game, boolean success) implements CustomPacketPayload {
    /**
     * Game ids; any other int still decodes, since the codec does not check the range.
     */
    public static final int GRAB = 0;
    public static final int SEQUENCE = 1;

    public static final Type<StrugglePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(DalveNo.MODID, "struggle"));
    public static final StreamCodec<ByteBuf, StrugglePayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, StrugglePayload::game, ByteBufCodecs.BOOL, StrugglePayload::success, StrugglePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
