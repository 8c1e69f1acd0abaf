package net.braberex.anvil_crushing_recipes.util.matcher.nbt;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultiset;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.function.Function;

import net.braberex.anvil_crushing_recipes.util.CodecUtil;

/**
 * Decodes every matcher form. The compound, list and element forms hold matchers of any type, so
 * their codecs are built from this one through CodecUtil.recursive.
 */
final class NbtMatcherCodec implements Codec<NbtMatcher<?>> {
    private static final String TYPE_NAME = "NbtMatcher";
    /**
     * NbtMatcher's codec fields read this instance, so building it must not read them back: it
     * takes every codec from the Impl types instead.
     */
    static final NbtMatcherCodec INSTANCE = CodecUtil.recursive(NbtMatcher.NAME, NbtMatcherCodec::new);

    public final Codec<NbtMatcher.NumberMatcher> number;
    public final Codec<NbtMatcher.StringMatcher> string;
    public final Codec<NbtMatcher.CompoundMatcher> compound;
    public final Codec<NbtMatcher.ListMatcher> list;
    public final Codec<ElementMatcher> element;
    public final Codec<NullMatcher> nill;
    /**
     * Tried in this order on decode; moving a form changes which one wins when several accept the
     * input.
     */
    private final ImmutableList<Codec<? extends NbtMatcher<?>>> codecs;

    private NbtMatcherCodec(Codec<NbtMatcher<?>> codec) {
        // Elements go through the recursive codec, so a list may hold matchers of any type.
        final Codec<ImmutableList<NbtMatcher<?>>> listCodec = CodecUtil.immutableListOf(codec);
        // Written and read as a plain list; duplicates keep their count.
        final Codec<ImmutableMultiset<NbtMatcher<?>>> multisetCodec =
                listCodec.xmap(ImmutableMultiset::copyOf, ImmutableList::copyOf);
        // Keys are NBT compound keys, each mapped to a matcher of any type.
        final Codec<ImmutableMap<String, NbtMatcher<?>>> mapCodec =
                Codec.unboundedMap(Codec.STRING, codec).xmap(ImmutableMap::copyOf, Function.identity());

        this.number = NumberImpl.CodecImpl.INSTANCE;
        this.string = StringImpl.CODEC;
        this.compound = CompoundImpl.codecOf(mapCodec);
        this.list = ListImpl.codecOf(listCodec, multisetCodec);
        this.element = ElementMatcher.codecOf(codec, listCodec);
        this.nill = NullMatcher.CODEC;
        // Typed forms come first, so {"not": {"exact_string": "a"}} stays a string matcher and only
        // a "not" that no typed codec takes (e.g. of "null") falls through to the element form.
        this.codecs = ImmutableList.of(number, string, compound, list, element, nill);
    }

    @Override
    public <T> DataResult<Pair<NbtMatcher<?>, T>> decode(DynamicOps<T> ops, T input) {
        // On failure every form's message is listed under this prefix.
        return CodecUtil.findSuccess(ops, input, codecs, "Failed to parse " + TYPE_NAME + ". ");
    }

    @Override
    public <T> DataResult<T> encode(NbtMatcher<?> input, DynamicOps<T> ops, T prefix) {
        // No default branch: a new matcher type will not compile until it is handled here.
        return switch (input) {
            case NbtMatcher.NumberMatcher number -> this.number.encode(number, ops, prefix);
            case NbtMatcher.StringMatcher string -> this.string.encode(string, ops, prefix);
            case NbtMatcher.CompoundMatcher compound -> this.compound.encode(compound, ops, prefix);
            case NbtMatcher.ListMatcher list -> this.list.encode(list, ops, prefix);
            case ElementMatcher element -> this.element.encode(element, ops, prefix);
            case NullMatcher nill -> this.nill.encode(nill, ops, prefix);
            // The cache wrapper is not written out; its inner matcher is encoded in its place.
            case CachedMatcher.Element cached -> encode(cached.matcher(), ops, prefix);
        };
    }
}
