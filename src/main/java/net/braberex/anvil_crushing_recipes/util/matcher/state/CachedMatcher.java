/*
 * Memoizes another matcher's result per state, so repeated checks of the same state object reuse
 * the first answer.
 */
package net.braberex.anvil_crushing_recipes.util.matcher.state;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.class_2688;

final class CachedMatcher implements StateMatcher {
    public static final String NAME = "cached";
    public static CachedMatcher of(StateMatcher matcher) {
        // Returns an existing wrapper as it is, so caching twice never stacks two maps.
        if (matcher instanceof CachedMatcher cached) return cached;
        else return new CachedMatcher(matcher);
    }

    /**
     * Identity keys: two distinct state objects get separate entries even when equals holds
     * between them.
     */
    private final Map<class_2688<?, ?>, Boolean> cache = new IdentityHashMap<>();
    private final StateMatcher matcher;

    private CachedMatcher(StateMatcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public String name() {
        return NAME;
    }

    @Override
    public boolean matches(class_2688<?, ?> state) {
        return cache.computeIfAbsent(state, matcher::matches);
    }

    public StateMatcher matcher() {
        return matcher;
    }
}
