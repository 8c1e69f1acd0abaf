/*
 * Single codec for the three property matcher kinds: decoding hands the input to
 * CodecUtil.findSuccess with each kind's codec, and encoding picks the codec that fits the runtime
 * subtype.
 */
package net.braberex.anvil_crushing_recipes.util.matcher.state;

import com.google.common.collect.ImmutableList;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.braberex.anvil_crushing_recipes.util.CodecUtil;

final class PropertiesCodec implements Codec<PropertiesMatcher> {
    public static final PropertiesCodec INSTANCE = new PropertiesCodec();

    /**
     * This order is the order findSuccess receives; All, Any and Exact are the only kinds offered
     * when decoding.
     */
    private static final ImmutableList<Codec<? extends PropertiesMatcher>> CODECS = ImmutableList.of(
            PropertiesMatcher.All.CODEC, PropertiesMatcher.Any.CODEC, PropertiesMatcher.Exact.CODEC
    );

    private PropertiesCodec() { }

    @Override
    public <T> DataResult<Pair<PropertiesMatcher, T>> decode(DynamicOps<T> ops, T input) {
        return CodecUtil.findSuccess(ops, input, CODECS, "Failed to parse PropertiesMatcher. ");
    }

    @Override
    public <T> DataResult<T> encode(PropertiesMatcher input, DynamicOps<T> ops, T prefix) {
        // There is no default branch, so the switch compiles only while All, Any and Exact cover
        // every PropertiesMatcher; a new subtype needs a case here.
        return switch (input) {
            case PropertiesMatcher.All all -> PropertiesMatcher.All.CODEC.encode(all, ops, prefix);
            case PropertiesMatcher.Any any -> PropertiesMatcher.Any.CODEC.encode(any, ops, prefix);
            case PropertiesMatcher.Exact exact -> PropertiesMatcher.Exact.CODEC.encode(exact, ops, prefix);
        };
    }
}
