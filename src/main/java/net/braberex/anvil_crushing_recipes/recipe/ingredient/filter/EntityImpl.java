/*
 * Immutable record holding an entity filter's single optional NBT compound matcher.
 */
package net.braberex.anvil_crushing_recipes.recipe.ingredient.filter;

import java.util.Optional;

import net.braberex.anvil_crushing_recipes.util.matcher.nbt.NbtMatcher;

record EntityImpl(Optional<NbtMatcher.CompoundMatcher> nbtMatcher) implements EntityFilter {
}
