/*
 * Wraps another matcher and remembers its answer per NBT element, so repeated checks of one
 * element reuse the first result. The map has weak keys, so an entry can be dropped once its
 * element is no longer referenced elsewhere. Typed holds a matcher of one NBT kind for the
 * per-kind Cached classes, while Element holds a matcher of any kind.
 */
package net.braberex.anvil_crushing_recipes.util.matcher.nbt;

import com.google.common.collect.MapMaker;

import java.util.Map;

import net.minecraft.class_2520;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
abstract sealed class CachedMatcher<N extends class_2520> implements NbtMatcher<N>
        permits CachedMatcher.Element, CachedMatcher.Typed {
    public static final String NAME = "cached_matcher";
    private final Map<class_2520, Boolean> cache = new MapMaker().weakKeys().makeMap();

    abstract NbtMatcher<?> matcher();

    @Override
    public final boolean shouldCache() {
        return false;
    }

    @Override
    public boolean matchesElement(@Nullable class_2520 nbt) {
        // the weak-key cache can't hold null keys
        if (nbt == null) return matcher().matchesElement(null);
        // Guava weak keys compare by identity, so only the same element instance hits the cache;
        // an equal copy is evaluated again.
        return cache.computeIfAbsent(nbt, matcher()::matchesElement);
    }

    @Override
    public boolean matches(N nbt) {
        // Typed calls are routed through matchesElement so they share the same cache.
        return matchesElement(nbt);
    }

    static abstract sealed class Typed<N extends class_2520, M extends NbtMatcher<N>>
            extends CachedMatcher<N>
            permits CompoundImpl.Cached, ListImpl.Cached, NumberImpl.Cached, StringImpl.Cached {
        private final M matcher;

        Typed(M matcher) {
            this.matcher = matcher;
        }

        @Override
        @SuppressWarnings("unchecked")
        M matcher() {
            return matcher;
        }
    }

    static final class Element extends CachedMatcher<class_2520> {
        private final NbtMatcher<?> matcher;

        public Element(NbtMatcher<?> matcher) {
            this.matcher = matcher;
        }

        @Override
        NbtMatcher<?> matcher() {
            return matcher;
        }
    }
}
