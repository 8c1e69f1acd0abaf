/*
 * Disjunction over a list of NBT matchers of one element type; the sealed permits clause ties it
 * to the four typed Or classes, and the inherited list() supplies what matches walks.
 */
package net.braberex.anvil_crushing_recipes.util.matcher.nbt;

import net.minecraft.class_2520;
import net.braberex.anvil_crushing_recipes.util.ValueBacked;

sealed interface OrMatcher<N extends class_2520, M extends NbtMatcher<N>>
        extends NbtMatcher<N>, ValueBacked.ListValue<M>
        permits
        CompoundImpl.Or, ListImpl.Or, NumberImpl.Or, StringImpl.Or {
    /**
     * Stops at the first matching matcher; an empty list matches nothing.
     */
    @Override
    default boolean matches(N nbt) {
        for (NbtMatcher<N> matcher : list()) {
            if (matcher.matches(nbt)) return true;
        }
        return false;
    }
}
