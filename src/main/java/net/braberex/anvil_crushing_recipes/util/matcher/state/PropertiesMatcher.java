/*
 * Matches states against a multimap from property name to accepted values, serialized as a map
 * from each name to a value list or a numeric range. Each distinct name forms one entry, which
 * StateParser.stateHas checks against the state. Exact and All require every entry to pass, and
 * Any requires at least one. Exact also requires the number of names to equal the size of
 * state.method_28501(), while All requires it to be no larger.
 */
package net.braberex.anvil_crushing_recipes.util.matcher.state;

import com.google.common.collect.ImmutableSetMultimap;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.class_2688;
import net.minecraft.class_5699;
import net.braberex.anvil_crushing_recipes.util.CodecUtil;
import net.braberex.anvil_crushing_recipes.util.NonNegativeIntRange;
import net.braberex.anvil_crushing_recipes.util.StateParser;
import net.braberex.anvil_crushing_recipes.util.ValueBacked;

sealed interface PropertiesMatcher extends StateMatcher, ValueBacked<ImmutableSetMultimap<String, String>>
        permits PropertiesMatcher.Exact, PropertiesMatcher.All, PropertiesMatcher.Any {
    /**
     * Decoding tries a single value or list first, then a NonNegativeIntRange expanded to its
     * strings. Encoding writes a list back as a range whenever NonNegativeIntRange.parse accepts
     * it, and otherwise as the plain list.
     */
    Codec<List<String>> STRINGS_OR_RANGE_CODEC = Codec.either(CodecUtil.singleOrList(CodecUtil.PROPERTY_VALUE_CODEC), NonNegativeIntRange.CODEC).xmap(
            stringsOrRange -> Either.unwrap(stringsOrRange.mapRight(NonNegativeIntRange::expandToStrings)),
            strings -> NonNegativeIntRange.parse(strings).map(Either::<List<String>, NonNegativeIntRange>right)
                    .orElseGet(() -> Either.left(strings))
    );

    Codec<ImmutableSetMultimap<String, String>> STRING_MULTIMAP_CODEC = Codec.unboundedMap(
            class_5699.field_41759,
            STRINGS_OR_RANGE_CODEC
    ).xmap(
        stringListMap -> stringListMap.entrySet().stream().collect(
                ImmutableSetMultimap.flatteningToImmutableSetMultimap(
                        Map.Entry::getKey,
                        entry -> entry.getValue().stream()
                )
        ),
        stringsMultimap -> stringsMultimap.asMap().entrySet().stream().collect(
                Collectors.toMap(
                        Map.Entry::getKey,
                        entry -> new ArrayList<>(entry.getValue())
                )
        )
    );

    static <P extends PropertiesMatcher> Codec<P> codecOf(String name, Function<ImmutableSetMultimap<String, String>, P> factory) {
        return ValueBacked.codecOf(name, factory, STRING_MULTIMAP_CODEC);
    }

    ImmutableSetMultimap<String, String> properties();
    @Override
    default ImmutableSetMultimap<String, String> value() { return properties(); }

    default boolean matches(class_2688<?, ?> state, BiPredicate<
            Stream<Map.Entry<String, Collection<String>>>,
            Predicate<Map.Entry<String, Collection<String>>>
            > predicate
    ) {
        // asMap yields one entry per distinct name holding all its values, so the predicate
        // (Stream::allMatch or Stream::anyMatch) sees each name once.
        return predicate.test(
                this.properties().asMap().entrySet().stream(),
                propertyValues -> StateParser.stateHas(state, propertyValues.getKey(), propertyValues.getValue())
        );
    }

    record Exact(ImmutableSetMultimap<String, String> properties) implements PropertiesMatcher {
        public static final String NAME = "exact_properties";
        public static final Codec<Exact> CODEC = codecOf(NAME, Exact::new);

        @Override
        public String name() {
            return NAME;
        }

        @Override
        public boolean matches(class_2688<?, ?> state) {
            // Example: properties naming facing and half pass the count check only when
            // method_28501 has size 2. With size 3, Exact fails here, while All goes on to test
            // the values.
            return properties.keySet().size() == state.method_28501().size()
                    && matches(state, Stream::allMatch);
        }
    }

    record All(ImmutableSetMultimap<String, String> properties) implements PropertiesMatcher {
        public static final String NAME = "all_properties";
        public static final Codec<All> CODEC = codecOf(NAME, All::new);

        @Override
        public String name() {
            return NAME;
        }

        @Override
        public boolean matches(class_2688<?, ?> state) {
            // Fewer names than the state's count are allowed. Empty properties pass both checks,
            // since allMatch on an empty stream is true.
            return properties.keySet().size() <= state.method_28501().size()
                    && matches(state, Stream::allMatch);
        }
    }

    record Any(ImmutableSetMultimap<String, String> properties) implements PropertiesMatcher {
        public static final String NAME = "any_properties";
        public static final Codec<Any> CODEC = codecOf(NAME, Any::new);

        @Override
        public String name() {
            return NAME;
        }

        @Override
        public boolean matches(class_2688<?, ?> state) {
            // No count check here; with empty properties anyMatch sees no entries and returns
            // false.
            return matches(state, Stream::anyMatch);
        }
    }
}
