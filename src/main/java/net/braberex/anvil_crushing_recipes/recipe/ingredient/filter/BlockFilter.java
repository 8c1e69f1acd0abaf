/*
 * Holds optional block-state and NBT conditions, decoded from optional "state" and "nbt" fields. A
 * filter with neither condition is the shared EMPTY instance, which allows every block.
 */
package net.braberex.anvil_crushing_recipes.recipe.ingredient.filter;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.braberex.anvil_crushing_recipes.util.matcher.nbt.NbtMatcher;
import net.braberex.anvil_crushing_recipes.util.matcher.state.StateMatcher;

public sealed interface BlockFilter permits BlockImpl {
    public static final BlockFilter EMPTY = new BlockImpl(Optional.empty(), Optional.empty());
    public static MapCodec<BlockFilter> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
        StateMatcher.CODEC.optionalFieldOf("state").forGetter(BlockFilter::state),
        NbtMatcher.COMPOUND_CODEC.optionalFieldOf("nbt").forGetter(BlockFilter::nbt)
    ).apply(instance, BlockFilter::of));

    public static BlockFilter of(Optional<StateMatcher> state, Optional<NbtMatcher.CompoundMatcher> nbt) {
        // Each present matcher is stored in its cached() form. Passing two empty optionals returns
        // EMPTY instead of a new instance.
        return (state.isEmpty() && nbt.isEmpty()) ? EMPTY : new BlockImpl(state.map(StateMatcher::cached), nbt.map(NbtMatcher::cached));
    }

    Optional<StateMatcher> state();
    Optional<NbtMatcher.CompoundMatcher> nbt();

    /**
     * Each missing matcher passes. getNbt is called only when an nbt matcher exists and the state
     * check has already passed, so NBT is fetched lazily. An empty NBT result fails a required nbt
     * match.
     */
    public default boolean allows(class_2680 state, Supplier<Optional<class_2487>> getNbt) {
        return state().map(required -> required.matches(state)).orElse(true) &&
            nbt().map(required ->
                getNbt.get().filter(required::matches).isPresent()
            ).orElse(true);
    }
}
