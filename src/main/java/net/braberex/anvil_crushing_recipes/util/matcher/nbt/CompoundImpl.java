/*
 * Defines the matchers for NBT compounds and the codec that reads and writes them. Each variant
 * implements matches for a compound, and matchesElement rejects anything that is not a compound
 * before any variant logic runs. The entry-based variants look up each key of their map in the
 * compound and hand what comes back to that key's own matcher. CodecImpl builds one codec per
 * variant, with And, Or and Not using the codec that CodecUtil.recursive supplies for nested
 * compound matchers. It decodes by trying the variants in a fixed order and encodes by switching
 * on the variant.
 */
package net.braberex.anvil_crushing_recipes.util.matcher.nbt;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.class_2487;
import net.minecraft.class_2520;
import net.braberex.anvil_crushing_recipes.util.CodecUtil;
import net.braberex.anvil_crushing_recipes.util.ValueBacked;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
sealed interface CompoundImpl extends NbtMatcher.CompoundMatcher permits
        CompoundImpl.Cached,
        CompoundImpl.And, CompoundImpl.Or, CompoundImpl.Not,
        CompoundImpl.Empty, CompoundImpl.Any, CompoundImpl.Literal, CompoundImpl.Exact, CompoundImpl.AllEntries, CompoundImpl.AnyEntries {
    /**
     * The supplied map codec decodes the per-key matchers used by Exact, AllEntries and
     * AnyEntries.
     */
    static Codec<NbtMatcher.CompoundMatcher> codecOf(Codec<ImmutableMap<String, NbtMatcher<?>>> mapCodec) {
        return CodecImpl.of(mapCodec);
    }

    /**
     * The predicate receives the stream of key and matcher entries plus a test that fetches each
     * key from the compound with method_10580 and passes the result to that entry's
     * matchesElement. Passing Stream::allMatch or Stream::anyMatch therefore chooses between
     * all-of and any-of behaviour without duplicating the lookup.
     */
    static boolean matches(
            class_2487 compound, ImmutableMap<String, NbtMatcher<?>> matchers,
            BiPredicate<Stream<Map.Entry<String, NbtMatcher<?>>>,
                    Predicate<Map.Entry<String, NbtMatcher<?>>>> predicate
    ) {
        return predicate.test(
                matchers.entrySet().stream(),
                entry -> entry.getValue().matchesElement(compound.method_10580(entry.getKey()))
        );
    }

    /**
     * Empty and Any override this with false, and Cached takes the final false from CachedMatcher.
     */
    @Override
    default boolean shouldCache() {
        return true;
    }

    @Override
    default boolean matchesElement(@Nullable class_2520 nbt) {
        // Null and every non-compound element fail the instanceof pattern, so only compounds reach
        // a variant's matches.
        return nbt instanceof class_2487 compound && matches(compound);
    }

    final class Empty implements CompoundImpl {
        public static final String NAME = "empty_compound";
        public static final Empty INSTANCE = new Empty();
        /**
         * Written as an object whose empty_compound field holds an empty map; decoding that field
         * yields the shared INSTANCE.
         */
        public static final Codec<Empty> CODEC = MapCodec.unitCodec(Empty.INSTANCE).fieldOf(Empty.NAME).codec();

        private Empty() { }

        @Override
        public boolean shouldCache() {
            return false;
        }

        @Override
        public boolean matches(class_2487 nbt) {
            return nbt.method_33133();
        }
    }

    final class Any implements CompoundImpl {
        public static final String NAME = "any_compound";
        public static final Any INSTANCE = new Any();
        public static final Codec<Any> CODEC = MapCodec.unitCodec(Any.INSTANCE).fieldOf(Any.NAME).codec();

        private Any() { }

        @Override
        public boolean shouldCache() {
            return false;
        }

        @Override
        public boolean matches(class_2487 nbt) {
            return true;
        }
    }

    record Literal(class_2487 value) implements CompoundImpl {
        public static final String NAME = "literal_compound";
        /**
         * Reuses the compound type's own codec, field_25128, for the value stored under
         * literal_compound.
         */
        public static final Codec<Literal> CODEC = class_2487.field_25128
                .xmap(Literal::new, Literal::value).fieldOf(NAME).codec();

        @Override
        public boolean matches(class_2487 compound) {
            // Compares the whole compound with equals, so no nested matchers are involved.
            return value.equals(compound);
        }
    }

    record Exact(ImmutableMap<String, NbtMatcher<?>> map)
            implements CompoundImpl, ValueBacked.MapValue<NbtMatcher<?>> {
        public static final String NAME = "exact_compound";

        static Codec<Exact> codecOf(Codec<ImmutableMap<String, NbtMatcher<?>>> mapCodec) {
            return ValueBacked.codecOf(NAME, Exact::new, mapCodec);
        }

        @Override
        public boolean matches(class_2487 compound) {
            // The count check runs first, so a mismatch skips every lookup. For example, two
            // matchers against a compound whose method_10546 returns 3 fail at once, and an empty
            // map matches only when it returns 0.
            return map().size() == compound.method_10546()
                    && CompoundImpl.matches(compound, map(), Stream::allMatch);
        }
    }

    record AllEntries(ImmutableMap<String, NbtMatcher<?>> map)
            implements CompoundImpl, ValueBacked.MapValue<NbtMatcher<?>> {
        public static final String NAME = "all_compound_entries";

        static Codec<AllEntries> codecOf(Codec<ImmutableMap<String, NbtMatcher<?>>> mapCodec) {
            return ValueBacked.codecOf(NAME, AllEntries::new, mapCodec);
        }

        @Override
        public boolean matches(class_2487 compound) {
            // Uses <= rather than ==, so the compound may hold more than the listed entries. Two
            // matchers against a method_10546 of 5 go on to the per-entry checks.
            return map().size() <= compound.method_10546()
                    && CompoundImpl.matches(compound, map(), Stream::allMatch);
        }
    }

    record AnyEntries(ImmutableMap<String, NbtMatcher<?>> map)
            implements CompoundImpl, ValueBacked.MapValue<NbtMatcher<?>> {
        public static final String NAME = "any_compound_entries";

        static Codec<AnyEntries> codecOf(Codec<ImmutableMap<String, NbtMatcher<?>>> mapCodec) {
            return ValueBacked.codecOf(NAME, AnyEntries::new, mapCodec);
        }

        @Override
        public boolean matches(class_2487 compound) {
            // There is no size check here, and anyMatch on an empty stream is false, so AnyEntries
            // with an empty map never matches.
            return CompoundImpl.matches(compound, map(), Stream::anyMatch);
        }
    }

    /**
     * Evaluation comes from AndMatcher over the list; this record only supplies the list and a
     * codec under and_compounds.
     */
    record And(ImmutableList<NbtMatcher.CompoundMatcher> list)
            implements CompoundImpl, AndMatcher<class_2487, NbtMatcher.CompoundMatcher> {
        public static final String NAME = "and_compounds";

        static Codec<And> codecOf(Codec<ImmutableList<NbtMatcher.CompoundMatcher>> listCodec) {
            return ValueBacked.codecOf(NAME, And::new, listCodec);
        }
    }

    /**
     * Evaluation is left to OrMatcher; the codec uses or_compounds.
     */
    record Or(ImmutableList<NbtMatcher.CompoundMatcher> list)
            implements CompoundImpl, OrMatcher<class_2487, NbtMatcher.CompoundMatcher> {
        public static final String NAME = "or_compounds";

        static Codec<Or> codecOf(Codec<ImmutableList<NbtMatcher.CompoundMatcher>> listCodec) {
            return ValueBacked.codecOf(NAME, Or::new, listCodec);
        }
    }

    /**
     * Negation and its codec come from NotMatcher; this class pins the type to compounds so it
     * fits the sealed CompoundImpl hierarchy.
     */
    final class Not
            extends NotMatcher<class_2487, NbtMatcher.CompoundMatcher>
            implements CompoundImpl {
        static Codec<Not> codecOf(Codec<NbtMatcher.CompoundMatcher> codec) {
            return NotMatcher.codecOf(codec, Not::new);
        }

        Not(NbtMatcher.CompoundMatcher matcher) {
            super(matcher);
        }
    }

    /**
     * Being a CompoundImpl lets the cache wrapper stand wherever a CompoundMatcher is expected,
     * while the caching comes from CachedMatcher.Typed.
     */
    final class Cached
            extends CachedMatcher.Typed<class_2487, NbtMatcher.CompoundMatcher>
            implements CompoundImpl {
        Cached(NbtMatcher.CompoundMatcher matcher) {
            super(matcher);
        }
    }

    final class CodecImpl
        implements Codec<NbtMatcher.CompoundMatcher> {
        private static final String TYPE_NAME = "CompoundMatcher";

        public final Codec<Empty> empty;
        public final Codec<Any> any;
        public final Codec<Literal> literal;
        public final Codec<Exact> exact;
        public final Codec<AllEntries> allEntries;
        public final Codec<AnyEntries> anyEntries;
        public final Codec<And> and;
        public final Codec<Or> or;
        public final Codec<Not> not;

        /**
         * Decode candidates, filled in by the constructor.
         */
        private final ImmutableList<Codec<? extends NbtMatcher.CompoundMatcher>> codecs;

        private static CodecImpl of(Codec<ImmutableMap<String, NbtMatcher<?>>> matcherMapCodec) {
            // The lambda's compoundCodec is what And, Or and Not use for their nested compound
            // matchers, so nested values decode through the codec that recursive provides.
            return CodecUtil.recursive(TYPE_NAME, compoundCodec -> build(matcherMapCodec, compoundCodec));
        }

        private static CodecImpl build(Codec<ImmutableMap<String, NbtMatcher<?>>> matcherMapCodec, Codec<NbtMatcher.CompoundMatcher> compoundCodec) {
            // One list codec is shared by And and Or.
            final var compoundListCodec = CodecUtil.immutableListOf(compoundCodec);
            return new CodecImpl(
                    Empty.CODEC,
                    Any.CODEC,
                    Literal.CODEC,
                    Exact.codecOf(matcherMapCodec),
                    AllEntries.codecOf(matcherMapCodec),
                    AnyEntries.codecOf(matcherMapCodec),
                    And.codecOf(compoundListCodec),
                    Or.codecOf(compoundListCodec),
                    Not.codecOf(compoundCodec)
            );
        }

        private CodecImpl(
                Codec<Empty> empty,
                Codec<Any> any,
                Codec<Literal> literal,
                Codec<Exact> exact,
                Codec<AllEntries> allEntries,
                Codec<AnyEntries> anyEntries,
                Codec<And> and, Codec<Or> or,
                Codec<Not> not
        ) {
            this.empty = empty;
            this.any = any;
            this.literal = literal;
            this.exact = exact;
            this.allEntries = allEntries;
            this.anyEntries = anyEntries;
            this.and = and;
            this.or = or;
            this.not = not;

            // Order here is the order decoding tries.
            codecs = ImmutableList.of(empty, any, literal, exact, allEntries, anyEntries, and, or, not);
        }

        @Override
        public <T> DataResult<Pair<NbtMatcher.CompoundMatcher, T>> decode(DynamicOps<T> ops, T input) {
            return CodecUtil.findSuccess(ops, input, codecs, "Failed to parse " + TYPE_NAME + ". ");
        }

        @Override
        public <T> DataResult<T> encode(NbtMatcher.CompoundMatcher input, DynamicOps<T> ops, T prefix) {
            // The switch expression must be exhaustive, so every permitted variant needs a case
            // here. Cached has no codec of its own and is written as the matcher it wraps, so
            // cache wrappers never appear in serialized data, and decoding never produces one.
            return switch (input) {
                case Empty empty -> this.empty.encode(empty, ops, prefix);
                case Any any -> this.any.encode(any, ops, prefix);
                case Literal literal -> this.literal.encode(literal, ops, prefix);
                case Exact exact -> this.exact.encode(exact, ops, prefix);
                case AllEntries all -> this.allEntries.encode(all, ops, prefix);
                case AnyEntries any -> this.anyEntries.encode(any, ops, prefix);
                case And and -> this.and.encode(and, ops, prefix);
                case Or or -> this.or.encode(or, ops, prefix);
                case Not not -> this.not.encode(not, ops, prefix);
                case Cached cached -> encode(cached.matcher(), ops, prefix);
            };
        }
    }
}
