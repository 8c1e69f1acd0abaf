/*
 * Codec for the whole state matcher tree, built through Codec.recursive so that Not can wrap, and
 * And and Or can list, the very codec being defined. Decoding offers the input to the properties,
 * and, not and or codecs via CodecUtil.findSuccess; encoding dispatches on the runtime subtype.
 */
package net.braberex.anvil_crushing_recipes.util.matcher.state;

import com.google.common.collect.ImmutableList;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.braberex.anvil_crushing_recipes.util.CodecUtil;

final class StateMatcherCodec implements Codec<StateMatcher> {
    /**
     * INSTANCE is the recursive wrapper returned by create, not a StateMatcherCodec itself.
     */
    public static final Codec<StateMatcher> INSTANCE = create();

    public final Codec<PropertiesMatcher> properties;
    public final Codec<AndMatcher> and;
    public final Codec<NotMatcher> not;
    public final Codec<OrMatcher> or;
    private final ImmutableList<Codec<? extends StateMatcher>> codecs;

    private static Codec<StateMatcher> create() {
        return Codec.recursive(StateMatcher.NAME, StateMatcherCodec::build);
    }

    private static StateMatcherCodec build(Codec<StateMatcher> matcherCodec) {
        // matcherCodec is the recursive handle, so list elements of And and Or decode as full
        // state matchers nested to any depth.
        final Codec<ImmutableList<StateMatcher>> listCodec = CodecUtil.immutableListOf(matcherCodec);

        return new StateMatcherCodec(
                AndMatcher.codecOf(listCodec),
                NotMatcher.codecOf(matcherCodec),
                OrMatcher.codecOf(listCodec),
                PropertiesCodec.INSTANCE
        );
    }


    StateMatcherCodec(
            Codec<AndMatcher> and, Codec<NotMatcher> not, Codec<OrMatcher> or, Codec<PropertiesMatcher> properties
    ) {
        this.properties = properties;
        this.and = and;
        this.not = not;
        this.or = or;
        // Decode order comes from this list, not from the constructor's parameter order.
        this.codecs = ImmutableList.of(this.properties, this.and, this.not, this.or);
    }


    @Override
    public <T> DataResult<Pair<StateMatcher, T>> decode(DynamicOps<T> ops, T input) {
        return CodecUtil.findSuccess(ops, input, this.codecs, "Failed to parse " + StateMatcher.NAME + ". ");
    }

    @Override
    public <T> DataResult<T> encode(StateMatcher input, DynamicOps<T> ops, T prefix) {
        return switch (input) {
            case PropertiesMatcher properties -> this.properties.encode(properties, ops, prefix);
            // A cached matcher has no codec of its own and is encoded as the matcher it wraps, so
            // decoding the output gives the inner matcher, not a CachedMatcher.
            case CachedMatcher cached -> this.encode(cached.matcher(), ops, prefix);
            case AndMatcher and -> this.and.encode(and, ops, prefix);
            case NotMatcher not -> this.not.encode(not, ops, prefix);
            case OrMatcher or -> this.or.encode(or, ops, prefix);
        };
    }
}
