/*
 * Shared test for the typed And matchers: a value matches only if each listed matcher accepts it,
 * checked in list order and stopping at the first rejection, so an empty list matches everything.
 */
package net.braberex.anvil_crushing_recipes.util.matcher.nbt;

import net.minecraft.class_2520;
import net.braberex.anvil_crushing_recipes.util.ValueBacked;

@SuppressWarnings("unused")
sealed interface AndMatcher<N extends class_2520, M extends NbtMatcher<N>>
        extends NbtMatcher<N>, ValueBacked.ListValue<M>
        permits
        CompoundImpl.And, ListImpl.And, NumberImpl.And, StringImpl.And {
    @Override
    default boolean matches(N nbt) {
        for (NbtMatcher<N> matcher: list()) {
            if (!matcher.matches(nbt)) return false;
        }
        return true;
    }
}
