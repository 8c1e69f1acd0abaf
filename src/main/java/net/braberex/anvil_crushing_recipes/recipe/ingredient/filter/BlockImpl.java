/*
 * Immutable record carrying a block filter's optional state and NBT matchers.
 */
package net.braberex.anvil_crushing_recipes.recipe.ingredient.filter;

import java.util.Optional;

import net.braberex.anvil_crushing_recipes.util.matcher.nbt.NbtMatcher;
import net.braberex.anvil_crushing_recipes.util.matcher.state.StateMatcher;

/**
 * Either component may be an empty Optional.
 */
record BlockImpl(
    Optional<StateMatcher> state,
    Optional<NbtMatcher.CompoundMatcher> nbt
) implements BlockFilter {
}
