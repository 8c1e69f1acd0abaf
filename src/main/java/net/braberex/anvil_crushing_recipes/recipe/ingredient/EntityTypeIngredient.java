/*
 * Keeps an immutable set of entity types that acts as a recipe ingredient. It answers membership
 * tests and provides display stacks built from those types. The factory copies the input types,
 * then pairs them with a wrapped supplier that turns each type into a stack through method_8019.
 * Candidates are matched only as spawn egg items, by the entity type that method_8015 reports. The
 * overridden and and negate return lambdas that reuse test.
 */
package net.braberex.anvil_crushing_recipes.recipe.ingredient;

import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1826;
import net.minecraft.class_3528;
import net.minecraft.class_7923;

import org.jetbrains.annotations.NotNull;

public class EntityTypeIngredient extends GenericIngredient<class_1299<?>> {
    /**
     * Shared instance with no types and a supplier of an empty stack set.
     */
    public static final EntityTypeIngredient EMPTY = new EntityTypeIngredient(ImmutableSet.of(), new class_3528<>(Collections::emptySet));

    private static final String TYPE = "entity";
    private static final Provider<class_1299<?>> PROVIDER = register(TYPE, class_7923.field_41177, EntityTypeIngredient::of, EntityTypeIngredient::getItem, class_1299::method_16351);

    private final ImmutableSet<class_1299<?>> matchingEntityTypes;
    protected final class_3528<Set<class_1799>> matchingStacks;

    private EntityTypeIngredient(ImmutableSet<class_1299<?>> matchingEntityTypes, class_3528<Set<class_1799>> matchingStacks) {
        this.matchingEntityTypes = matchingEntityTypes;
        this.matchingStacks = matchingStacks;
    }

    /**
     * ImmutableSet.copyOf drops duplicate types and keeps first-seen order, so input [a, b, a]
     * becomes [a, b].
     */
    public static EntityTypeIngredient of(Collection<class_1299<?>> entities) {
        final ImmutableSet<class_1299<?>> matchingEntityTypes = ImmutableSet.copyOf(entities);
        final class_3528<Set<class_1799>> matchingStacks = new class_3528<>(() ->
            matchingEntityTypes.stream()
            .map(type -> Optional.ofNullable(class_1826.method_8019(type)))
            .flatMap(Optional::stream)
            .map(class_1799::new)
            .collect(Collectors.toCollection(LinkedHashSet::new))
        );
        return new EntityTypeIngredient(matchingEntityTypes, matchingStacks);
    }

    private static class_1826 getItem(class_1299<?> entityType) {
        return class_1826.method_8019(entityType);
    }

    @Override
    public Set<class_1799> getMatchingStacks() {
        return matchingStacks.method_15332();
    }

    @Override
    protected Provider<class_1299<?>> getProvider() {
        return PROVIDER;
    }

    @Override
    public Set<class_1299<?>> getMatches() {
        return matchingEntityTypes;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public boolean misMatches(Object candidate) {
        // Any candidate that is not a class_1826 counts as a mismatch before its type is checked.
        return !(candidate instanceof final class_1826 spawnEggItem) || !test(spawnEggItem.method_8015(null));
    }

    @Override
    public boolean test(class_1299<?> entityType) {
        return this.matchingEntityTypes.contains(entityType);
    }

    @Override
    public @NotNull
    Predicate<class_1299<?>> and(@NotNull Predicate<? super class_1299<?>> other) {
        // Short-circuits, so other is not evaluated once this ingredient rejects the type.
        return block -> this.test(block) && other.test(block);
    }

    @Override
    public @NotNull
    Predicate<class_1299<?>> negate() {
        return block -> !test(block);
    }
}
