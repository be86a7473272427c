// Stand-in for Mojang's DataFixerUpper Codec: the three primitive codecs the mod's attachments save with,
// encoding to and from the stand-in's tags.
package com.mojang.serialization;

import net.minecraft.nbt.Tag;

public interface Codec<A> {
    Codec<Integer> INT = of(v -> new Tag.NumericTag((long) v), t -> ((Tag.NumericTag) t).value().intValue());
    Codec<Long> LONG = of(Tag.NumericTag::new, t -> ((Tag.NumericTag) t).value().longValue());
    Codec<Boolean> BOOL = of(v -> new Tag.NumericTag(v ? 1L : 0L), t -> ((Tag.NumericTag) t).value().longValue() != 0);

    Tag encode(A value);

    /**
     * A tag of another kind throws here, while the real codecs return an error DataResult.
     */
    A decode(Tag tag);

    static <A> Codec<A> of(java.util.function.Function<A, Tag> encoder, java.util.function.Function<Tag, A> decoder) {
        return new Codec<>() {
            @Override public Tag encode(A value) { return encoder.apply(value); }
            @Override public A decode(Tag tag) { return decoder.apply(tag); }
        };
    }
}
