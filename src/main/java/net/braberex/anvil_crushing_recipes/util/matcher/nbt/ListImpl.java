/*
 * Matchers over NBT lists (class_2483) and the codec that reads and writes them. Each kind is a
 * type nested in the sealed ListImpl. Any, Empty and Literal run fixed checks. The element-based
 * kinds apply general NbtMatchers to list elements, either in order or as a multiset. And, Or and
 * Not combine other list matchers. matchesElement is the untyped entry point: it rejects anything
 * that is not a list and forwards to matches. CodecImpl builds one codec per kind, decodes through
 * CodecUtil.findSuccess and encodes by switching on the concrete type.
 */
package net.braberex.anvil_crushing_recipes.util.matcher.nbt;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMultiset;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2483;
import net.minecraft.class_2520;
import net.braberex.anvil_crushing_recipes.util.CodecUtil;
import net.braberex.anvil_crushing_recipes.util.ValueBacked;

import org.jetbrains.annotations.Nullable;

/**
 * Sealed without a permits clause, so its permitted subtypes are exactly the types in this file
 * that implement it; CodecImpl.encode's switch relies on that.
 */
sealed interface ListImpl extends NbtMatcher.ListMatcher {
    /**
     * Callers supply the codecs for lists and multisets of general matchers, so the element-based
     * list matchers can hold any matcher kind.
     */
    static Codec<NbtMatcher.ListMatcher> codecOf(
        Codec<ImmutableList<NbtMatcher<?>>> listCodec,
        Codec<ImmutableMultiset<NbtMatcher<?>>> multisetCodec
    ) {
        return CodecImpl.of(listCodec, multisetCodec);
    }

    /**
     * Every list matcher reports itself cacheable unless it overrides this; Any and Empty return
     * false, so NbtMatcher.cached leaves them unwrapped.
     */
    @Override
    default boolean shouldCache() {
        return true;
    }

    @Override
    default boolean matchesElement(@Nullable class_2520 element) {
        // A null element fails the instanceof test, so null and non-list elements both give false
        // without reaching matches.
        return (element instanceof class_2483 list) && this.matches(list);
    }

    @Override
    boolean matches(class_2483 list);

    /**
     * Wrapper returned by NbtMatcher.cached for list matchers; CodecImpl.encode writes the wrapped
     * matcher, not the wrapper.
     */
    final class Cached extends CachedMatcher.Typed<class_2483, NbtMatcher.ListMatcher> implements ListImpl {
        Cached(NbtMatcher.ListMatcher matcher) {
            super(matcher);
        }
    }

    /**
     * Negates another list matcher; its codec comes from the recursive list-matcher codec, so the
     * negated matcher may be any list matcher kind.
     */
    final class Not extends NotMatcher<class_2483, NbtMatcher.ListMatcher> implements ListImpl {
        private static Codec<ListImpl.Not> codecOf(Codec<NbtMatcher.ListMatcher> codec) {
            return NotMatcher.codecOf(codec, ListImpl.Not::new);
        }

        Not(NbtMatcher.ListMatcher matcher) {
            super(matcher);
        }
    }

    record Or(ImmutableList<NbtMatcher.ListMatcher> list)
        implements ListImpl, OrMatcher<class_2483, NbtMatcher.ListMatcher> {
        /**
         * ListImpl redeclares matches as abstract, so this record must override it explicitly to
         * pick OrMatcher's default body.
         */
        @Override
        public boolean matches(class_2483 nbt) {
            return OrMatcher.super.matches(nbt);
        }

        public static final String NAME = "or_lists";

        static Codec<ListImpl.Or> codecOf(Codec<ImmutableList<NbtMatcher.ListMatcher>> listCodec) {
            return ValueBacked.codecOf(
                NAME,
                ListImpl.Or::new,
                listCodec
            );
        }
    }

    record And(ImmutableList<NbtMatcher.ListMatcher> list)
        implements ListImpl, AndMatcher<class_2483, NbtMatcher.ListMatcher> {
        /**
         * ListImpl's abstract matches would otherwise hide AndMatcher's default, so the override
         * names it explicitly.
         */
        @Override
        public boolean matches(class_2483 nbt) {
            return AndMatcher.super.matches(nbt);
        }

        public static final String NAME = "and_lists";

        static Codec<ListImpl.And> codecOf(Codec<ImmutableList<NbtMatcher.ListMatcher>> listCodec) {
            return ValueBacked.codecOf(
                NAME,
                ListImpl.And::new,
                listCodec
            );
        }
    }

    record Literal(class_2483 value) implements ListImpl {
        @Override
        public boolean matches(class_2483 list) {
            // Whole-list equality through class_2483.equals; no element matchers take part.
            return value.equals(list);
        }

        public static final String NAME = "literal_list";

        /**
         * Written as one field named literal_list whose value is the list, converted by
         * NBT_LIST_CODEC.
         */
        public static final Codec<ListImpl.Literal> CODEC = CodecUtil.NBT_LIST_CODEC
            .xmap(ListImpl.Literal::new, ListImpl.Literal::value)
            .fieldOf(NAME)
            .codec();
    }

    /**
     * Accepts every list, the empty one included; shouldCache is false, so NbtMatcher.cached
     * returns INSTANCE itself.
     */
    final class Any implements ListImpl {
        @Override
        public boolean shouldCache() {
            return false;
        }

        @Override
        public boolean matches(class_2483 nbt) {
            return true;
        }

        public static String NAME = "any_list";

        public static final ListImpl.Any INSTANCE = new ListImpl.Any();

        /**
         * The unit codec carries no data: decoding gives the shared INSTANCE, and the any_list
         * field only marks the kind.
         */
        public static final Codec<ListImpl.Any> CODEC = MapCodec.unitCodec(INSTANCE).fieldOf(NAME).codec();

        private Any() {}
    }

    /**
     * Accepts only lists with no elements; like Any it opts out of caching.
     */
    final class Empty implements ListImpl {
        @Override
        public boolean shouldCache() {
            return false;
        }

        @Override
        public boolean matches(class_2483 nbt) {
            return nbt.isEmpty();
        }

        public static String NAME = "empty_list";

        public static final ListImpl.Empty INSTANCE = new ListImpl.Empty();

        public static Codec<ListImpl.Empty> CODEC = MapCodec.unitCodec(INSTANCE).fieldOf(NAME).codec();

        private Empty() {}
    }

    record AllUnordered(ImmutableMultiset<NbtMatcher<?>> multiset)
        implements ListImpl, ValueBacked.MultisetValue<NbtMatcher<?>> {
        @Override
        public boolean matches(class_2483 list) {
            // multiset().size() counts duplicate entries, so it is the number of distinct elements
            // needed; a shorter list fails before allMatch runs, while extra elements are allowed.
            // Example: matchers {A, A} against a one-element list fail on size alone.
            return list.size() >= multiset().size() && allMatch(list, multiset());
        }

        public static final String NAME = "all_unordered_list_elements";

        private static Codec<ListImpl.AllUnordered> codecOf(Codec<ImmutableMultiset<NbtMatcher<?>>> multisetCodec) {
            return ValueBacked.codecOf(
                NAME,
                ListImpl.AllUnordered::new,
                multisetCodec
            );
        }
    }

    record ExactUnordered(ImmutableMultiset<NbtMatcher<?>> multiset)
        implements ListImpl, ValueBacked.MultisetValue<NbtMatcher<?>> {
        @Override
        public boolean matches(class_2483 list) {
            // Equal sizes plus allMatch giving each matcher its own element means every element is
            // taken by exactly one matcher. Example: {A, B} against [a, b, c] fails on size even
            // if A and B both match.
            return (list.size() == multiset().size()) && allMatch(list, multiset());
        }

        public static final String NAME = "exact_unordered_list_elements";

        private static Codec<ListImpl.ExactUnordered> codecOf(Codec<ImmutableMultiset<NbtMatcher<?>>> multisetCodec) {
            return ValueBacked.codecOf(
                NAME,
                ListImpl.ExactUnordered::new,
                multisetCodec
            );
        }
    }

    record AllOrdered(ImmutableList<NbtMatcher<?>> list)
        implements ListImpl, ValueBacked.ListValue<NbtMatcher<?>> {
        @Override
        public boolean matches(class_2483 list) {
            // this.list holds the matchers and the parameter holds the NBT list; each matcher
            // consumes at least one element, so more matchers than elements can never fit.
            if (this.list.size() > list.size()) return false;

            // One iterator is shared by all matchers, so each one resumes after the element the
            // previous one took; elements between matches are skipped.
            var nbtItr = list.iterator();
            matchers:
            for (var matcher : this.list) {
                while (nbtItr.hasNext()) {
                    // Taking the earliest accepted element leaves the most elements for later
                    // matchers, so this greedy scan finds an ordered fit whenever one exists.
                    // Example: [A, B] on [x, a, y, b] takes a, then b, and returns true; on [b, a]
                    // A takes a and B finds nothing left.
                    if (matcher.matchesElement(nbtItr.next())) continue matchers;
                }

                // The iterator ran out before this matcher found an element; an empty matcher list
                // never gets here and returns true.
                return false;
            }

            return true;
        }

        public static final String NAME = "all_ordered_list_elements";

        private static Codec<ListImpl.AllOrdered> codecOf(Codec<ImmutableList<NbtMatcher<?>>> listCodec) {
            return ValueBacked.codecOf(
                NAME,
                ListImpl.AllOrdered::new,
                listCodec
            );
        }
    }

    record ExactOrdered(ImmutableList<NbtMatcher<?>> list)
        implements ListImpl, ValueBacked.ListValue<NbtMatcher<?>> {
        @Override
        public boolean matches(class_2483 list) {
            final int size = this.list.size();
            if (size == list.size()) {
                for (int i = 0; i < size; i++) {
                    // Matcher i is applied only to list.method_10534(i), so length and order must
                    // both agree; two empty lists match.
                    if (!this.list.get(i).matchesElement(list.method_10534(i))) return false;
                }

                return true;
            } else {
                return false;
            }
        }

        public static final String NAME = "exact_ordered_list_elements";

        private static Codec<ListImpl.ExactOrdered> codecOf(Codec<ImmutableList<NbtMatcher<?>>> listCodec) {
            return ValueBacked.codecOf(
                NAME,
                ListImpl.ExactOrdered::new,
                listCodec
            );
        }
    }

    record AnyElements(ImmutableList<NbtMatcher<?>> list)
        implements ListImpl, ValueBacked.ListValue<NbtMatcher<?>> {
        @Override
        public boolean matches(class_2483 list) {
            // One matcher accepting one element is enough, and the scan stops at the first hit; an
            // empty matcher list or an empty NBT list gives false.
            for (var matcher : this.list) {
                for (class_2520 element : list) {
                    if (matcher.matchesElement(element)) return true;
                }
            }

            return false;
        }

        public static final String NAME = "any_list_elements";

        private static Codec<ListImpl.AnyElements> codecOf(Codec<ImmutableList<NbtMatcher<?>>> listCodec) {
            return ValueBacked.codecOf(
                NAME, ListImpl.AnyElements::new,
                listCodec
            );
        }
    }

    // Each matcher takes an element of its own. When every element a matcher accepts is taken, the
    // matcher holding one is moved to another element it accepts, so a broad matcher never keeps
    // the only element a narrower one accepts (augmenting paths, as in bipartite matching).
    static boolean allMatch(class_2483 list, ImmutableMultiset<NbtMatcher<?>> matchers) {
        // holders[i] is the matcher element i is assigned to, or null while it is free.
        final NbtMatcher<?>[] holders = new NbtMatcher<?>[list.size()];

        // Each copy gets a fresh visited array, because visited marks only hold within one search
        // for a free element.
        for (NbtMatcher<?> matcher : matchers) {
            // A matcher the multiset holds twice takes two elements, one for each copy.
            if (!assign(matcher, list, holders, new boolean[list.size()])) return false;
        }

        return true;
    }

    /**
     * Gives matcher an element, moving earlier holders if needed, and returns false when no
     * accepted element is free and no holder can move. Example: B accepts x and y, N accepts only
     * x, list [x, y]. B takes x. For N, x is taken, so assign(B) runs with x visited, takes y, and
     * N gets x.
     */
    private static boolean assign(NbtMatcher<?> matcher, class_2483 list, NbtMatcher<?>[] holders, boolean[] visited) {
        for (int i = 0; i < list.size(); i++) {
            // Each element is tried once per search, so moving holders always ends.
            if (!visited[i] && matcher.matchesElement(list.method_10534(i))) {
                // Marked before the recursive call, so the displaced holder cannot reclaim this
                // same element.
                visited[i] = true;
                if (holders[i] == null || assign(holders[i], list, holders, visited)) {
                    // Set only after the old holder has found a new element; when the recursion
                    // fails, holders[i] keeps its old matcher and the loop tries the next element.
                    holders[i] = matcher;
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Codec for every list matcher kind; the public fields expose each kind's own codec.
     */
    final class CodecImpl implements Codec<NbtMatcher.ListMatcher> {
        private static final String TYPE_NAME = "ListMatcher";

        public final Codec<ListImpl.Empty> empty;
        public final Codec<ListImpl.Any> any;
        public final Codec<ListImpl.Literal> literal;
        public final Codec<ListImpl.AnyElements> anyElements;
        public final Codec<ListImpl.ExactOrdered> exactOrdered;
        public final Codec<ListImpl.AllOrdered> allOrdered;
        public final Codec<ListImpl.ExactUnordered> exactUnordered;
        public final Codec<ListImpl.AllUnordered> allUnordered;
        public final Codec<ListImpl.And> and;
        public final Codec<ListImpl.Or> or;
        public final Codec<ListImpl.Not> not;

        /**
         * The same codecs as the fields, in the order handed to findSuccess when decoding.
         */
        private final ImmutableList<Codec<? extends NbtMatcher.ListMatcher>> codecs;

        private static CodecImpl of(
            Codec<ImmutableList<NbtMatcher<?>>> listCodec,
            Codec<ImmutableMultiset<NbtMatcher<?>>> multisetCodec
        ) {
            // build receives the codec being defined, so Not, And and Or can contain list matchers
            // in turn.
            return CodecUtil.recursive(
                TYPE_NAME,
                codec -> build(codec, listCodec, multisetCodec)
            );
        }

        private static CodecImpl build(
            Codec<NbtMatcher.ListMatcher> listMatcherCodec,
            Codec<ImmutableList<NbtMatcher<?>>> matcherListCodec,
            Codec<ImmutableMultiset<NbtMatcher<?>>> matcherMultisetCodec
        ) {
            // And and Or hold lists of list matchers built from that recursive codec; the
            // element-based kinds use the general codecs passed in instead.
            var listMatcherListCodec = CodecUtil.immutableListOf(listMatcherCodec);

            return new CodecImpl(
                ListImpl.Empty.CODEC,
                ListImpl.Any.CODEC,
                ListImpl.Literal.CODEC,
                ListImpl.AnyElements.codecOf(matcherListCodec),
                ListImpl.ExactOrdered.codecOf(matcherListCodec),
                ListImpl.AllOrdered.codecOf(matcherListCodec),
                ListImpl.ExactUnordered.codecOf(matcherMultisetCodec),
                ListImpl.AllUnordered.codecOf(matcherMultisetCodec),
                ListImpl.And.codecOf(listMatcherListCodec),
                ListImpl.Or.codecOf(listMatcherListCodec),
                ListImpl.Not.codecOf(listMatcherCodec)
            );
        }

        private CodecImpl(
            Codec<ListImpl.Empty> empty,
            Codec<ListImpl.Any> any,
            Codec<ListImpl.Literal> literal,
            Codec<ListImpl.AnyElements> anyElements,
            Codec<ListImpl.ExactOrdered> exactOrdered,
            Codec<ListImpl.AllOrdered> allOrdered,
            Codec<ListImpl.ExactUnordered> exactUnordered,
            Codec<ListImpl.AllUnordered> allUnordered,
            Codec<ListImpl.And> and,
            Codec<ListImpl.Or> or,
            Codec<ListImpl.Not> not
        ) {
            this.empty = empty;
            this.any = any;
            this.literal = literal;
            this.anyElements = anyElements;
            this.exactOrdered = exactOrdered;
            this.allOrdered = allOrdered;
            this.exactUnordered = exactUnordered;
            this.allUnordered = allUnordered;
            this.and = and;
            this.or = or;
            this.not = not;

            this.codecs = ImmutableList.of(
                empty,
                any,
                literal,
                anyElements,
                exactOrdered,
                allOrdered,
                exactUnordered,
                allUnordered,
                and,
                or,
                not
            );
        }

        @Override
        public <T> DataResult<Pair<NbtMatcher.ListMatcher, T>> decode(DynamicOps<T> ops, T input) {
            // Delegates to CodecUtil.findSuccess over codecs, with an error prefix naming
            // ListMatcher.
            return CodecUtil.findSuccess(ops, input, codecs, "Failed to parse %s. ".formatted(TYPE_NAME));
        }

        @Override
        public <T> DataResult<T> encode(NbtMatcher.ListMatcher input, DynamicOps<T> ops, T prefix) {
            // The switch has no default; it compiles only while each permitted ListImpl type has a
            // case, so a new kind needs a case here and a codec in build.
            return switch (input) {
                case ListImpl.Empty empty -> this.empty.encode(empty, ops, prefix);
                case ListImpl.Any any -> this.any.encode(any, ops, prefix);
                case ListImpl.Literal literal -> this.literal.encode(literal, ops, prefix);
                case ListImpl.AnyElements anyElements -> this.anyElements.encode(anyElements, ops, prefix);
                case ListImpl.AllOrdered allOrdered -> this.allOrdered.encode(allOrdered, ops, prefix);
                case ListImpl.AllUnordered allUnordered -> this.allUnordered.encode(allUnordered, ops, prefix);
                case ListImpl.ExactOrdered exactOrdered -> this.exactOrdered.encode(exactOrdered, ops, prefix);
                case ListImpl.ExactUnordered exactUnordered -> this.exactUnordered.encode(exactUnordered, ops, prefix);
                case ListImpl.And and -> this.and.encode(and, ops, prefix);
                case ListImpl.Or or -> this.or.encode(or, ops, prefix);
                case ListImpl.Not not -> this.not.encode(not, ops, prefix);
                // A cached wrapper has no form of its own; its inner matcher is encoded through
                // this same method.
                case ListImpl.Cached cached -> this.encode(cached.matcher(), ops, prefix);
            };
        }
    }

}
