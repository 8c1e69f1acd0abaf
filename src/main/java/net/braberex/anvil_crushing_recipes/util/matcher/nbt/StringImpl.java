/*
 * Matches NBT string values and serializes those matchers. Any accepts every string, and the
 * Direct records unwrap the string and test it by equality, substring or regex search. And, Or and
 * Not hold other string matchers, and Cached wraps one. matchesElement narrows an arbitrary
 * element to class_2519 before calling matches. One recursive codec, CodecImpl, decodes by handing
 * the input and seven sub-codecs to CodecUtil.findSuccess and encodes by switching on the concrete
 * type.
 */
package net.braberex.anvil_crushing_recipes.util.matcher.nbt;

import com.google.common.collect.ImmutableList;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.regex.Pattern;

import net.minecraft.class_2519;
import net.minecraft.class_2520;
import net.minecraft.class_5699;
import net.braberex.anvil_crushing_recipes.util.CodecUtil;
import net.braberex.anvil_crushing_recipes.util.ValueBacked;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("ClassCanBeRecord")
sealed interface StringImpl extends NbtMatcher.StringMatcher
     permits StringImpl.Cached, StringImpl.And, StringImpl.Or, StringImpl.Not, StringImpl.Any, StringImpl.Direct {
    /**
     * Shared codec for every string matcher; it is the self-referencing instance built in
     * CodecImpl, so nested And, Or and Not entries are read and written with it too.
     */
    Codec<NbtMatcher.StringMatcher> CODEC = CodecImpl.INSTANCE;

    // cached by default, except as specified in subtypes
    @Override
    default boolean shouldCache() { return true; }

    @Override
    default boolean matchesElement(@Nullable class_2520 element) {
        // A null element or an element of another type fails the instanceof test and yields false
        // without reaching matches.
        return element instanceof class_2519 string && matches(string);
    }

    final class Any implements StringImpl {
        public static final String NAME = "any_string";
        public static final Any INSTANCE = new Any();
        /**
         * Written as a map with a single any_string field; decoding needs that field present but
         * ignores its content and returns INSTANCE.
         */
        public static final Codec<Any> CODEC = MapCodec.unitCodec(INSTANCE).fieldOf(NAME).codec();

        private Any() { }

        /**
         * The result is a constant true, so a cache would store nothing that saves work.
         */
        @Override
        public boolean shouldCache() { return false; }

        @Override
        public boolean matches(class_2519 nbt) { return true; }
    }

    sealed interface Direct extends StringImpl permits Exact, Contains, Regex {
        @Override
        default boolean matches(class_2519 nbt) {
            // The value from method_68658 is unwrapped with orElseThrow, so an empty result throws
            // instead of counting as a mismatch.
            return matches(nbt.method_68658().orElseThrow());
        }

        boolean matches(String string);
    }

    record Exact(String value)
            implements Direct, ValueBacked<String> {
        public static final String NAME = "exact_string";
        public static final Codec<Exact> CODEC = ValueBacked.codecOf(NAME, Exact::new, Codec.STRING);

        @Override
        public boolean matches(String string) { return value.equals(string); }
    }

    record Contains(String value)
            implements Direct, ValueBacked<String> {
        public static final String NAME = "string_contains";
        public static final Codec<Contains> CODEC = ValueBacked.codecOf(NAME, Contains::new, class_5699.field_41759);

        @Override
        public boolean matches(String string) { return string.contains(value); }
    }

    record Regex(Pattern value)
            implements Direct, ValueBacked<Pattern> {
        public static final String NAME = "regex";
        public static final Codec<Regex> CODEC = ValueBacked.codecOf(NAME, Regex::new, CodecUtil.PATTERN_CODEC);

        @Override
        public boolean matches(String string) { return value.matcher(string).find(); }
    }

    record And(ImmutableList<NbtMatcher.StringMatcher> list)
            implements StringImpl, AndMatcher<class_2519, NbtMatcher.StringMatcher> {
        public static final String NAME = "and_strings";
        /**
         * The list codec is passed in rather than built here because it must wrap the recursive
         * codec that CodecImpl is still constructing.
         */
        static Codec<And> codecOf(Codec<ImmutableList<NbtMatcher.StringMatcher>> listCodec) {
            return ValueBacked.codecOf(NAME, And::new, listCodec);
        }
    }

    record Or(ImmutableList<NbtMatcher.StringMatcher> list)
            implements StringImpl, OrMatcher<class_2519, NbtMatcher.StringMatcher> {
        public static final String NAME = "or_strings";
        static Codec<Or> codecOf(Codec<ImmutableList<NbtMatcher.StringMatcher>> listCodec) {
            return ValueBacked.codecOf(NAME, Or::new, listCodec);
        }
    }

    final class Not
            extends NotMatcher<class_2519, NbtMatcher.StringMatcher>
            implements StringImpl {
        /**
         * Private, yet reachable from CodecImpl because both are nested in the same interface; the
         * argument is the recursive codec, so any string matcher can be wrapped.
         */
        private static Codec<Not> codecOf(Codec<NbtMatcher.StringMatcher> codec) {
            return NotMatcher.codecOf(codec, Not::new);
        }

        Not(NbtMatcher.StringMatcher value) {
            super(value);
        }
    }

    final class Cached
            extends CachedMatcher.Typed<class_2519, NbtMatcher.StringMatcher>
            implements StringImpl {
        /**
         * A Cached never comes out of decoding, because CodecImpl has no sub-codec for it.
         */
        Cached(NbtMatcher.StringMatcher matcher) {
            super(matcher);
        }
    }

    @SuppressWarnings("SameParameterValue")
    final class CodecImpl implements Codec<NbtMatcher.StringMatcher> {
        private static final String TYPE_NAME = "StringMatcher";

        /**
         * build receives the codec under construction as its argument, which lets the list and Not
         * codecs nest matchers to any depth.
         */
        private final static CodecImpl INSTANCE = CodecUtil.recursive(TYPE_NAME, CodecImpl::build);
        private static CodecImpl build(Codec<NbtMatcher.StringMatcher> codec) {
            final Codec<ImmutableList<NbtMatcher.StringMatcher>> listCodec = CodecUtil.immutableListOf(codec);

            return new CodecImpl(
                    Any.CODEC,
                    Exact.CODEC,
                    Contains.CODEC,
                    Regex.CODEC,
                    And.codecOf(listCodec),
                    Or.codecOf(listCodec),
                    Not.codecOf(codec)
            );
        }

        public final Codec<Any> any;
        public final Codec<Exact> exact;
        public final Codec<Contains> contains;
        public final Codec<Regex> regex;
        public final Codec<And> and;
        public final Codec<Or> or;
        public final Codec<Not> not;
        /**
         * The list order is the order in which the sub-codecs are handed to findSuccess: any,
         * exact, contains, regex, and, or, not.
         */
        private final ImmutableList<Codec<? extends NbtMatcher.StringMatcher>> codecs;

        private CodecImpl(Codec<Any> any, Codec<Exact> exact, Codec<Contains> contains, Codec<Regex> regex,
                          Codec<And> and, Codec<Or> or, Codec<Not> not) {
            this.any = any;
            this.exact = exact;
            this.contains = contains;
            this.regex = regex;
            this.and = and;
            this.or = or;
            this.not = not;
            this.codecs = ImmutableList.of(any, exact, contains, regex, and, or, not);
        }

        @Override
        public <T> DataResult<Pair<NbtMatcher.StringMatcher, T>> decode(DynamicOps<T> ops, T input) {
            return CodecUtil.findSuccess(ops, input, codecs, "Failed to parse " + TYPE_NAME + ". ");
        }

        @Override
        public <T> DataResult<T> encode(NbtMatcher.StringMatcher input, DynamicOps<T> ops, T prefix) {
            // Adding a new variant means adding a case here and adding its sub-codec to codecs.
            return switch (input) {
                case Any any -> this.any.encode(any, ops, prefix);
                case Exact exact -> this.exact.encode(exact, ops, prefix);
                case Contains contains -> this.contains.encode(contains, ops, prefix);
                case Regex regex -> this.regex.encode(regex, ops, prefix);
                case And and -> this.and.encode(and, ops, prefix);
                case Or or -> this.or.encode(or, ops, prefix);
                case Not not -> this.not.encode(not, ops, prefix);
                // The Cached wrapper itself is not written out, because the wrapped matcher is
                // encoded in its place; decoding the output gives the unwrapped matcher.
                case Cached cached -> encode(cached.matcher(), ops, prefix);
            };
        }
    }
}
