/*
 * Root of the state matcher types, with a static factory for each variant and a codec taken from
 * StateMatcherCodec. Each implementation returns its own NAME constant from name(), and matches
 * decides whether a class_2688 state is accepted.
 */
package net.braberex.anvil_crushing_recipes.util.matcher.state;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSetMultimap;
import com.mojang.serialization.Codec;

import net.minecraft.class_2688;

public sealed interface StateMatcher permits AndMatcher, CachedMatcher, NotMatcher, OrMatcher, PropertiesMatcher {
    String NAME = "state_matcher";
    Codec<StateMatcher> CODEC = StateMatcherCodec.INSTANCE;

    static StateMatcher not(StateMatcher matcher) {
        return new NotMatcher(matcher);
    }

    static StateMatcher and(ImmutableList<StateMatcher> matchers) {
        return new AndMatcher(matchers);
    }

    static StateMatcher or(ImmutableList<StateMatcher> matchers) {
        return new OrMatcher(matchers);
    }

    /**
     * Delegates to CachedMatcher.of, so an already cached matcher comes back unchanged rather than
     * wrapped again.
     */
    static StateMatcher cached(StateMatcher matcher) {
        return CachedMatcher.of(matcher);
    }

    static StateMatcher allProperties(ImmutableSetMultimap<String, String> properties) {
        return new PropertiesMatcher.All(properties);
    }

    static StateMatcher anyProperties(ImmutableSetMultimap<String, String> properties) {
        return new PropertiesMatcher.Any(properties);
    }

    static StateMatcher exactProperties(ImmutableSetMultimap<String, String> properties) {
        return new PropertiesMatcher.Exact(properties);
    }

    String name();
    boolean matches(class_2688<?, ?> state);
}
