/*
 * Defines the number-tag matchers and the codec that reads them. The leaf forms Any, Exact, Min,
 * Max and Range test the tag's value as a double through Direct. And, Or and Not combine other
 * number matchers through shared base types, and Cached wraps one matcher. CodecImpl.INSTANCE is
 * built through CodecUtil.recursive so that the combinator codecs can hold any number form.
 * Decoding tries the forms in a fixed order and keeps the first success. Encoding switches on the
 * concrete type to pick the matching codec.
 */
package net.braberex.anvil_crushing_recipes.util.matcher.nbt;

import com.google.common.collect.ImmutableList;
import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_2514;
import net.minecraft.class_2520;
import net.braberex.anvil_crushing_recipes.util.CodecUtil;
import net.braberex.anvil_crushing_recipes.util.ValueBacked;

import org.jetbrains.annotations.Nullable;

/**
 * Number-tag matchers; every numeric tag type (byte, int, double, ...) is compared as a double,
 * so {"exact_number": 3} matches both an int 3 and a double 3.0.
 */
sealed interface NumberImpl extends NbtMatcher.NumberMatcher
        permits NumberImpl.Cached, NumberImpl.And, NumberImpl.Or, NumberImpl.Not, NumberImpl.Any, NumberImpl.Direct {
    /**
     * A comparison or two costs less than a cache lookup, so number matchers opt out by default.
     */
    @Override
    default boolean shouldCache() { return false; }

    /**
     * A null or non-numeric element fails the instanceof, so matches only ever receives number
     * tags. For example, a string tag "3" never matches {"exact_number": 3}.
     */
    @Override
    default boolean matchesElement(@Nullable class_2520 element) {
        return element instanceof class_2514 number && matches(number);
    }

    /**
     * Accepts every number tag; it has no state, so one shared instance serves all uses.
     */
    final class Any implements NumberImpl {
        public static final String NAME = "any_number";
        public static final Any INSTANCE = new Any();
        /**
         * Written as {"any_number": {}}; the key marks the form and the value carries no data.
         */
        public static final Codec<Any> CODEC = MapCodec.unitCodec(INSTANCE).fieldOf(NAME).codec();

        private Any() { }

        @Override
        public boolean matches(class_2514 nbt) { return true; }
    }

    sealed interface Direct extends NumberImpl permits Exact, Min, Max, Range {
        @Override
        default boolean matches(class_2514 nbt) {
            // The tag is read as a double once, so each Direct form compares plain doubles. For
            // example, a byte 1 and a float 1.0 both reach matches(1.0).
            return matches(nbt.method_10697());
        }

        boolean matches(double value);
    }

    record Exact(double value) implements Direct {
        public static final String NAME = "exact_number";
        public static final Codec<Exact> CODEC = Codec.DOUBLE.xmap(Exact::new, Exact::value).fieldOf(NAME).codec();

        @Override
        public boolean matches(double number) { return number == value; }
    }

    /**
     * A map codec, so Range can read a lower and an upper bound from the same object.
     */
    sealed interface Min extends Direct permits Min.Inclusive, Min.Exclusive {
        /**
         * Both branches merge into Min when decoding. Encoding picks the branch by the record's
         * type, and the cast is sound because Min permits only Inclusive and Exclusive.
         */
        MapCodec<Min> MAP_CODEC = Codec.mapEither(Inclusive.MAP_CODEC, Exclusive.MAP_CODEC).xmap(
                either -> either.map(min -> min, min -> min),
                min -> min instanceof Inclusive inclusive ? Either.left(inclusive) : Either.right((Exclusive) min)
        );

        /**
         * Shared by both records, so code can read the bound without knowing whether it is
         * inclusive.
         */
        double min();

        record Inclusive(double min) implements Min {
            public static final String NAME = "min_inclusive";
            static final MapCodec<Inclusive> MAP_CODEC = Codec.DOUBLE.fieldOf(NAME).xmap(Inclusive::new, Inclusive::min);

            @Override
            public boolean matches(double number) { return number >= min; }
        }

        record Exclusive(double min) implements Min {
            public static final String NAME = "min_exclusive";
            static final MapCodec<Exclusive> MAP_CODEC = Codec.DOUBLE.fieldOf(NAME).xmap(Exclusive::new, Exclusive::min);

            @Override
            public boolean matches(double number) { return number > min; }
        }
    }

    sealed interface Max extends Direct permits Max.Inclusive, Max.Exclusive {
        /**
         * Mirrors Min's codec: decoding merges both branches, and encoding picks the branch by the
         * record's type.
         */
        MapCodec<Max> MAP_CODEC = Codec.mapEither(Inclusive.MAP_CODEC, Exclusive.MAP_CODEC).xmap(
                either -> either.map(max -> max, max -> max),
                max -> max instanceof Inclusive inclusive ? Either.left(inclusive) : Either.right((Exclusive) max)
        );

        double max();

        record Inclusive(double max) implements Max {
            public static final String NAME = "max_inclusive";
            static final MapCodec<Inclusive> MAP_CODEC = Codec.DOUBLE.fieldOf(NAME).xmap(Inclusive::new, Inclusive::max);

            @Override
            public boolean matches(double number) { return number <= max; }
        }

        record Exclusive(double max) implements Max {
            public static final String NAME = "max_exclusive";
            static final MapCodec<Exclusive> MAP_CODEC = Codec.DOUBLE.fieldOf(NAME).xmap(Exclusive::new, Exclusive::max);

            @Override
            public boolean matches(double number) { return number < max; }
        }
    }

    /**
     * Written as one object holding a lower and an upper key, e.g.
     * {"min_inclusive": 1, "max_exclusive": 5}. Decoding tries Range before Min and Max, so such an
     * object never loses its second bound.
     */
    record Range(Min min, Max max) implements Direct {
        /**
         * Both map codecs read the same object, so a Min key and a Max key must both be present.
         * An object with only one of them fails here and is then decoded by Min or Max later in
         * the codec list.
         */
        public static final Codec<Range> CODEC = RecordCodecBuilder.<Range>mapCodec(instance -> instance.group(
                Min.MAP_CODEC.forGetter(Range::min),
                Max.MAP_CODEC.forGetter(Range::max)
        ).apply(instance, Range::new)).codec();

        @Override
        public boolean matches(double number) { return min.matches(number) && max.matches(number); }
    }

    /**
     * Written as {"and_numbers": [...]}, where each element may be any number form, including
     * nested ones.
     */
    record And(ImmutableList<NbtMatcher.NumberMatcher> list)
            implements NumberImpl, AndMatcher<class_2514, NbtMatcher.NumberMatcher> {
        public static final String NAME = "and_numbers";

        /**
         * The list codec comes from CodecImpl.build because only build holds the recursive self
         * codec.
         */
        static Codec<And> codecOf(Codec<ImmutableList<NbtMatcher.NumberMatcher>> listCodec) {
            return ValueBacked.codecOf(NAME, And::new, listCodec);
        }
    }

    record Or(ImmutableList<NbtMatcher.NumberMatcher> list)
            implements NumberImpl, OrMatcher<class_2514, NbtMatcher.NumberMatcher> {
        public static final String NAME = "or_numbers";

        static Codec<Or> codecOf(Codec<ImmutableList<NbtMatcher.NumberMatcher>> listCodec) {
            return ValueBacked.codecOf(NAME, Or::new, listCodec);
        }
    }

    /**
     * Built from the recursive number codec, so the negated matcher may be any number form.
     */
    final class Not
            extends NotMatcher<class_2514, NbtMatcher.NumberMatcher>
            implements NumberImpl {
        private static Codec<Not> codecOf(Codec<NbtMatcher.NumberMatcher> codec) {
            return NotMatcher.codecOf(codec, Not::new);
        }

        Not(NbtMatcher.NumberMatcher value) {
            super(value);
        }
    }

    /**
     * Wraps another number matcher; the encoder writes the wrapped matcher, so caching never
     * appears in data.
     */
    final class Cached
            extends CachedMatcher.Typed<class_2514, NbtMatcher.NumberMatcher>
            implements NumberImpl {
        Cached(NbtMatcher.NumberMatcher matcher) {
            super(matcher);
        }
    }

    final class CodecImpl implements Codec<NbtMatcher.NumberMatcher> {
        private static final String TYPE_NAME = "NumberMatcher";

        /**
         * Not a NumberImpl field as in StringImpl: creating a matcher initializes NumberImpl, and
         * building the codec then would read that matcher's codec before its class has set it.
         */
        static final CodecImpl INSTANCE = CodecUtil.recursive(TYPE_NAME, CodecImpl::build);

        /**
         * The codec passed in is not usable until build returns, so build only wraps it inside the
         * list and Not codecs and never decodes with it.
         */
        private static CodecImpl build(Codec<NbtMatcher.NumberMatcher> codec) {
            final Codec<ImmutableList<NbtMatcher.NumberMatcher>> listCodec = CodecUtil.immutableListOf(codec);

            return new CodecImpl(
                    Any.CODEC,
                    Exact.CODEC,
                    Range.CODEC,
                    Min.MAP_CODEC.codec(),
                    Max.MAP_CODEC.codec(),
                    And.codecOf(listCodec),
                    Or.codecOf(listCodec),
                    Not.codecOf(codec)
            );
        }

        public final Codec<Any> any;
        public final Codec<Exact> exact;
        public final Codec<Range> range;
        public final Codec<Min> min;
        public final Codec<Max> max;
        public final Codec<And> and;
        public final Codec<Or> or;
        public final Codec<Not> not;
        private final ImmutableList<Codec<? extends NbtMatcher.NumberMatcher>> codecs;

        private CodecImpl(Codec<Any> any, Codec<Exact> exact, Codec<Range> range, Codec<Min> min, Codec<Max> max,
                          Codec<And> and, Codec<Or> or, Codec<Not> not) {
            this.any = any;
            this.exact = exact;
            this.range = range;
            this.min = min;
            this.max = max;
            this.and = and;
            this.or = or;
            this.not = not;
            // Range before Min and Max, which would each take a range's object and drop a bound.
            this.codecs = ImmutableList.of(any, exact, range, min, max, and, or, not);
        }

        @Override
        public <T> DataResult<Pair<NbtMatcher.NumberMatcher, T>> decode(DynamicOps<T> ops, T input) {
            // The first codec in list order that succeeds wins. When all fail, the error lists
            // every form's message, each on its own line under the "Failed to parse
            // NumberMatcher." prefix.
            return CodecUtil.findSuccess(ops, input, codecs, "Failed to parse " + TYPE_NAME + ". ");
        }

        @Override
        public <T> DataResult<T> encode(NbtMatcher.NumberMatcher input, DynamicOps<T> ops, T prefix) {
            return switch (input) {
                case Any any -> this.any.encode(any, ops, prefix);
                case Exact exact -> this.exact.encode(exact, ops, prefix);
                case Range range -> this.range.encode(range, ops, prefix);
                case Min min -> this.min.encode(min, ops, prefix);
                case Max max -> this.max.encode(max, ops, prefix);
                case And and -> this.and.encode(and, ops, prefix);
                case Or or -> this.or.encode(or, ops, prefix);
                case Not not -> this.not.encode(not, ops, prefix);
                // Recurses on the wrapped matcher, so nested Cached wrappers unwrap until a plain
                // form is reached.
                case Cached cached -> encode(cached.matcher(), ops, prefix);
            };
        }
    }
}
