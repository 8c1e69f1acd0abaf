/*
 * Matchers that apply to an NBT element of any kind: one that accepts everything, and And, Or and
 * Not combinators over matchers of any kind, plus their codec. matchesElement rejects null before
 * a variant's matches runs. The combinators call matchesElement on their children, so each child
 * still applies its own kind check. CodecImpl decodes by trying Any, And, Or and Not in that order
 * and encodes by switching on the variant.
 */
package net.braberex.anvil_crushing_recipes.util.matcher.nbt;

import com.google.common.collect.ImmutableList;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2520;
import net.braberex.anvil_crushing_recipes.util.CodecUtil;
import net.braberex.anvil_crushing_recipes.util.ValueBacked;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
sealed interface ElementMatcher extends NbtMatcher<class_2520>
        permits ElementMatcher.Any, ElementMatcher.And, ElementMatcher.Or, ElementMatcher.Not {
    /**
     * Unlike the compound codec, this one sets up no recursion itself: the caller supplies the
     * general matcher codec and its list codec, and children decode through those.
     */
    static Codec<ElementMatcher> codecOf(Codec<NbtMatcher<?>> codec, Codec<ImmutableList<NbtMatcher<?>>> listCodec) {
        return CodecImpl.of(codec, listCodec);
    }

    @Override
    default boolean shouldCache() {
        return true;
    }

    @Override
    default boolean matchesElement(@Nullable class_2520 nbt) {
        // Null fails here even for Any and Not, because Not does not override this method and the
        // null check runs before its negation.
        return nbt != null && matches(nbt);
    }

    final class Any implements ElementMatcher {
        public static final String NAME = "any_element";
        public static final Any INSTANCE = new Any();
        public static Codec<Any> CODEC = MapCodec.unitCodec(Any.INSTANCE).fieldOf(Any.NAME).codec();

        private Any() { }

        @Override
        public boolean shouldCache() {
            return false;
        }

        @Override
        public boolean matches(class_2520 nbt) {
            return true;
        }
    }

    record And(ImmutableList<NbtMatcher<?>> list)
            implements ElementMatcher, ValueBacked.ListValue<NbtMatcher<?>> {
        public static final String NAME = "and_elements";

        static Codec<And> codecOf(Codec<ImmutableList<NbtMatcher<?>>> listCodec) {
            return ValueBacked.codecOf(NAME, And::new, listCodec);
        }

        @Override
        public boolean matches(class_2520 nbt) {
            // Stops at the first rejection; an empty list matches every non-null element.
            for (final NbtMatcher<?> matcher : list()) {
                if (!matcher.matchesElement(nbt)) return false;
            }
            return true;
        }
    }

    record Or(ImmutableList<NbtMatcher<?>> list)
            implements ElementMatcher, ValueBacked.ListValue<NbtMatcher<?>> {
        public static final String NAME = "or_elements";

        static Codec<Or> codecOf(Codec<ImmutableList<NbtMatcher<?>>> listCodec) {
            return ValueBacked.codecOf(NAME, Or::new, listCodec);
        }

        @Override
        public boolean matches(class_2520 nbt) {
            // Stops at the first child that accepts; an empty list never matches.
            for (final NbtMatcher<?> matcher: list()) {
                if (matcher.matchesElement(nbt)) return true;
            }
            return false;
        }
    }

    record Not(NbtMatcher<?> value) implements ElementMatcher, ValueBacked<NbtMatcher<?>> {
        private static Codec<Not> codecOf(Codec<NbtMatcher<?>> codec) {
            // Serialized under the field name "not".
            return ValueBacked.codecOf("not", Not::new, codec);
        }

        @Override
        public boolean matches(class_2520 nbt) {
            // Children are asked through matchesElement, so Not over CompoundImpl.Any accepts a
            // string element: the compound kind check rejects the string, and the negation turns
            // that into true.
            return !value.matchesElement(nbt);
        }

        @Override
        public boolean shouldCache() {
            return value.shouldCache();
        }
    }

    final class CodecImpl
            implements Codec<ElementMatcher> {
        private static final String TYPE_NAME = "ElementMatcher";

        public final Codec<Any> any;
        public final Codec<And> and;
        public final Codec<Or> or;
        public final Codec<Not> not;

        private final ImmutableList<Codec<? extends ElementMatcher>> codecs;

        private static CodecImpl of(Codec<NbtMatcher<?>> codec, Codec<ImmutableList<NbtMatcher<?>>> listCodec) {
            return new CodecImpl(
                    Any.CODEC,
                    And.codecOf(listCodec),
                    Or.codecOf(listCodec),
                    Not.codecOf(codec)
            );
        }

        public CodecImpl(Codec<Any> any, Codec<And> and, Codec<Or> or, Codec<Not> not) {
            this.any = any;
            this.and = and;
            this.or = or;
            this.not = not;

            codecs = ImmutableList.of(any, and, or, not);
        }

        @Override
        public <T> DataResult<Pair<ElementMatcher, T>> decode(DynamicOps<T> ops, T input) {
            return CodecUtil.findSuccess(ops, input, codecs, "Failed to parse " + TYPE_NAME + ". ");
        }

        @Override
        public <T> DataResult<T> encode(ElementMatcher input, DynamicOps<T> ops, T prefix) {
            // Covers the four permitted variants. No cache case is needed because Cached is not an
            // ElementMatcher.
            return switch (input) {
                case Any any -> this.any.encode(any, ops, prefix);
                case And and -> this.and.encode(and, ops, prefix);
                case Or or -> this.or.encode(or, ops, prefix);
                case Not not -> this.not.encode(not, ops, prefix);
            };
        }
    }
}
