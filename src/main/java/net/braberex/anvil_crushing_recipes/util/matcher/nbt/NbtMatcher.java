/*
 * Root of the NBT matcher hierarchy: a sealed interface, generic in the element type N it tests,
 * with one sub-interface each for numbers, strings, compounds and lists. The static factories
 * build the concrete matchers from each kind's implementation types. The cached overloads wrap a
 * matcher only when its shouldCache returns true. matches tests a value already known to be an N,
 * while matchesElement takes any element or null and checks the type itself.
 */
package net.braberex.anvil_crushing_recipes.util.matcher.nbt;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultiset;
import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.regex.Pattern;

import net.minecraft.class_2483;
import net.minecraft.class_2487;
import net.minecraft.class_2491;
import net.minecraft.class_2514;
import net.minecraft.class_2519;
import net.minecraft.class_2520;

import org.jetbrains.annotations.Nullable;

/**
 * The permits clause fixes the ten direct subtypes, so pattern switches over NbtMatcher can be
 * exhaustive.
 */
public sealed interface NbtMatcher<N extends class_2520>
    permits CachedMatcher, ElementMatcher, AndMatcher, OrMatcher, NotMatcher, NullMatcher,
    NbtMatcher.NumberMatcher, NbtMatcher.StringMatcher, NbtMatcher.CompoundMatcher, NbtMatcher.ListMatcher {

    /// Creation - BEGIN - ///

    String NAME = "nbt_matcher";

    /**
     * CODEC and the four kind codecs below are read from the one NbtMatcherCodec.INSTANCE;
     * NULL_CODEC comes from NullMatcher instead.
     */
    Codec<NbtMatcher<?>> CODEC = NbtMatcherCodec.INSTANCE;
    Codec<NullMatcher> NULL_CODEC = NullMatcher.CODEC;
    Codec<NumberMatcher> NUMBER_CODEC = NbtMatcherCodec.INSTANCE.number;
    Codec<StringMatcher> STRING_CODEC = NbtMatcherCodec.INSTANCE.string;
    Codec<CompoundMatcher> COMPOUND_CODEC = NbtMatcherCodec.INSTANCE.compound;
    Codec<ListMatcher> LIST_CODEC = NbtMatcherCodec.INSTANCE.list;

    /**
     * Returns the shared NullMatcher instance, typed to class_2491.
     */
    static NbtMatcher<class_2491> nill() {
        return NullMatcher.INSTANCE;
    }

    /**
     * The argument's static type picks the overload. A general NbtMatcher<?> is wrapped in
     * CachedMatcher.Element, while each typed overload uses its own kind's Cached class, so the
     * result keeps the narrower type. Matchers whose shouldCache is false, such as ListImpl.Any
     * and ListImpl.Empty, come back as the same object.
     */
    static NbtMatcher<?> cached(NbtMatcher<?> matcher) {
        return matcher.shouldCache() ? new CachedMatcher.Element(matcher) : matcher;
    }

    static CompoundMatcher cached(CompoundMatcher matcher) {
        return matcher.shouldCache() ? new CompoundImpl.Cached(matcher) : matcher;
    }

    static ListMatcher cached(ListMatcher matcher) {
        return matcher.shouldCache() ? new ListImpl.Cached(matcher) : matcher;
    }

    static StringMatcher cached(StringMatcher matcher) {
        return matcher.shouldCache() ? new StringImpl.Cached(matcher) : matcher;
    }

    static NumberMatcher cached(NumberMatcher matcher) {
        return matcher.shouldCache() ? new NumberImpl.Cached(matcher) : matcher;
    }

    static NbtMatcher<?> any() {
        return ElementMatcher.Any.INSTANCE;
    }

    /**
     * Like cached, the not overloads keep the argument's kind: a ListMatcher gets ListImpl.Not and
     * stays a ListMatcher, while a general matcher gets ElementMatcher.Not.
     */
    static NbtMatcher<?> not(NbtMatcher<?> matcher) {
        return new ElementMatcher.Not(matcher);
    }

    static CompoundMatcher not(CompoundMatcher matcher) {
        return new CompoundImpl.Not(matcher);
    }

    static ListMatcher not(ListMatcher matcher) {
        return new ListImpl.Not(matcher);
    }

    static StringMatcher not(StringMatcher matcher) {
        return new StringImpl.Not(matcher);
    }

    static NumberMatcher not(NumberMatcher matcher) {
        return new NumberImpl.Not(matcher);
    }

    /**
     * ImmutableList.copyOf snapshots the Iterable and throws NullPointerException on a null
     * element, so later changes to the caller's collection do not reach the matcher.
     */
    static NbtMatcher<?> and(Iterable<NbtMatcher<?>> matchers) {
        return new ElementMatcher.And(ImmutableList.copyOf(matchers));
    }

    static NbtMatcher<?> or(Iterable<NbtMatcher<?>> matchers) {
        return new ElementMatcher.Or(ImmutableList.copyOf(matchers));
    }

    static NumberMatcher anyNumber() {
        return NumberImpl.Any.INSTANCE;
    }

    static NumberMatcher exactNumber(double value) {
        return new NumberImpl.Exact(value);
    }

    static NumberMatcher inclusiveMin(double min) {
        return new NumberImpl.Min.Inclusive(min);
    }

    static NumberMatcher exclusiveMin(double min) {
        return new NumberImpl.Min.Exclusive(min);
    }

    static NumberMatcher inclusiveMax(double max) {
        return new NumberImpl.Max.Inclusive(max);
    }

    static NumberMatcher exclusiveMax(double max) {
        return new NumberImpl.Max.Exclusive(max);
    }

    /**
     * The four range factories differ only in which bound is exclusive, as their names state; min
     * and max are passed through without being compared here.
     */
    static NumberMatcher inclusiveRange(double min, double max) {
        return new NumberImpl.Range(
            new NumberImpl.Min.Inclusive(min),
            new NumberImpl.Max.Inclusive(max)
        );
    }

    static NumberMatcher exclusiveMaxRange(double min, double max) {
        return new NumberImpl.Range(
            new NumberImpl.Min.Inclusive(min),
            new NumberImpl.Max.Exclusive(max)
        );
    }

    static NumberMatcher exclusiveMinRange(double min, double max) {
        return new NumberImpl.Range(
            new NumberImpl.Min.Exclusive(min),
            new NumberImpl.Max.Inclusive(max)
        );
    }

    static NumberMatcher exclusiveRange(double min, double max) {
        return new NumberImpl.Range(
            new NumberImpl.Min.Exclusive(min),
            new NumberImpl.Max.Exclusive(max)
        );
    }

    /**
     * andNumbers and orNumbers accept only NumberMatchers, so the result stays a NumberMatcher,
     * unlike and and or, which accept any matcher.
     */
    static NumberMatcher andNumbers(Iterable<NumberMatcher> matchers) {
        return new NumberImpl.And(ImmutableList.copyOf(matchers));
    }

    static NumberMatcher orNumbers(Iterable<NumberMatcher> matchers) {
        return new NumberImpl.Or(ImmutableList.copyOf(matchers));
    }

    static StringMatcher anyString() {
        return StringImpl.Any.INSTANCE;
    }

    static StringMatcher exactString(String string) {
        return new StringImpl.Exact(string);
    }

    static StringMatcher containsString(String string) {
        return new StringImpl.Contains(string);
    }

    static StringMatcher regex(Pattern pattern) {
        return new StringImpl.Regex(pattern);
    }

    static StringMatcher andStrings(Iterable<StringMatcher> matchers) {
        return new StringImpl.And(ImmutableList.copyOf(matchers));
    }

    static StringMatcher orStrings(Iterable<StringMatcher> matchers) {
        return new StringImpl.Or(ImmutableList.copyOf(matchers));
    }

    static CompoundMatcher emptyCompound() {
        return CompoundImpl.Empty.INSTANCE;
    }

    static CompoundMatcher anyCompound() {
        return CompoundImpl.Any.INSTANCE;
    }

    static CompoundMatcher literalCompound(class_2487 compound) {
        return new CompoundImpl.Literal(compound);
    }

    /**
     * ImmutableMap.copyOf snapshots the caller's map, keeps its iteration order and throws on null
     * keys or values.
     */
    static CompoundMatcher allCompoundEntries(Map<String, NbtMatcher<?>> values) {
        return new CompoundImpl.AllEntries(ImmutableMap.copyOf(values));
    }

    static CompoundMatcher anyCompoundEntries(Map<String, NbtMatcher<?>> values) {
        return new CompoundImpl.AnyEntries(ImmutableMap.copyOf(values));
    }

    static CompoundMatcher exactCompound(Map<String, NbtMatcher<?>> values) {
        return new CompoundImpl.Exact(ImmutableMap.copyOf(values));
    }

    static CompoundMatcher andCompounds(Iterable<CompoundMatcher> matchers) {
        return new CompoundImpl.And(ImmutableList.copyOf(matchers));
    }

    static CompoundMatcher orCompounds(Iterable<CompoundMatcher> matchers) {
        return new CompoundImpl.Or(ImmutableList.copyOf(matchers));
    }

    /**
     * Accepts a list when any one matcher accepts any one element; with no matchers it accepts
     * nothing.
     */
    static ListMatcher anyListElements(Iterable<NbtMatcher<?>> matchers) {
        return new ListImpl.AnyElements(ImmutableList.copyOf(matchers));
    }

    /**
     * The matchers must accept elements in their given order; other elements may sit between and
     * after the matched ones.
     */
    static ListMatcher allOrderedListElements(Iterable<NbtMatcher<?>> matchers) {
        return new ListImpl.AllOrdered(ImmutableList.copyOf(matchers));
    }

    /**
     * ImmutableMultiset keeps duplicates, so passing the same matcher twice requires two distinct
     * elements it accepts.
     */
    static ListMatcher allUnorderedListElements(Iterable<NbtMatcher<?>> matchers) {
        return new ListImpl.AllUnordered(ImmutableMultiset.copyOf(matchers));
    }

    /**
     * One matcher per position: the list length must equal the number of matchers.
     */
    static ListMatcher exactOrderedListElements(Iterable<NbtMatcher<?>> matchers) {
        return new ListImpl.ExactOrdered(ImmutableList.copyOf(matchers));
    }

    /**
     * Like allUnorderedListElements, except that the list may hold no elements beyond those the
     * matchers take.
     */
    static ListMatcher exactUnorderedListElements(Iterable<NbtMatcher<?>> matchers) {
        return new ListImpl.ExactUnordered(ImmutableMultiset.copyOf(matchers));
    }

    static ListMatcher emptyList() {
        return ListImpl.Empty.INSTANCE;
    }

    static ListMatcher anyList() {
        return ListImpl.Any.INSTANCE;
    }

    static ListMatcher literalList(class_2483 list) {
        return new ListImpl.Literal(list);
    }

    static ListMatcher andLists(Iterable<ListMatcher> matchers) {
        return new ListImpl.And(ImmutableList.copyOf(matchers));
    }

    static ListMatcher orLists(Iterable<ListMatcher> matchers) {
        return new ListImpl.Or(ImmutableList.copyOf(matchers));
    }

    /// Creation - END - ///

    boolean shouldCache();

    /**
     * Takes a value already of type N; matchesElement is the entry point when the type is not yet
     * known.
     */
    boolean matches(N nbt);

    /// Effectively, this NbtMatcher<N> is handled as an NbtMatcher<?>.
    /// Implementers are responsible for handling all class_2520 states.
    /// They can cast to their inner N type as soon as they know it's safe to do so.
    boolean matchesElement(@Nullable class_2520 element);

    /**
     * Each kind interface permits only its own implementation type, so a NumberMatcher is always a
     * NumberImpl.
     */
    sealed interface NumberMatcher extends NbtMatcher<class_2514> permits NumberImpl {}

    sealed interface StringMatcher extends NbtMatcher<class_2519> permits StringImpl {}

    sealed interface CompoundMatcher extends NbtMatcher<class_2487> permits CompoundImpl {}

    /**
     * ListMatcher permits only ListImpl, which lets ListImpl.CodecImpl.encode switch over ListImpl
     * types for any ListMatcher.
     */
    sealed interface ListMatcher extends NbtMatcher<class_2483> permits ListImpl {}
}
