package net.braberex.anvil_crushing_recipes.util.matcher.nbt;

import com.mojang.serialization.Codec;

import java.util.function.Function;

import net.minecraft.class_2520;
import net.braberex.anvil_crushing_recipes.util.ValueBacked;

/**
 * A class rather than a record so each typed Not can extend it while implementing its own Impl
 * interface; the Impl's matchesElement still checks the element type first, so a Not matches only
 * elements of its type that the negated matcher rejects.
 */
abstract sealed class NotMatcher<N extends class_2520, M extends NbtMatcher<N>>
        implements NbtMatcher<N>, ValueBacked<M>
        permits CompoundImpl.Not, ListImpl.Not, NumberImpl.Not, StringImpl.Not {
    public static final String NAME = "not";

    static <N extends class_2520, M extends NbtMatcher<N>, P extends NotMatcher<N, M>> Codec<P> codecOf(
            Codec<M> codec, Function<M, P> factory
    ) {
        return ValueBacked.codecOf(NAME, factory, codec);
    }

    private final M value;

    NotMatcher(M value) {
        this.value = value;
    }

    @Override
    public M value() {
        return value;
    }

    /**
     * Worth caching exactly when the negated matcher is.
     */
    @Override
    public boolean shouldCache() {
        return value.shouldCache();
    }

    @Override
    public boolean matches(N nbt) {
        return !value.matches(nbt);
    }
}
