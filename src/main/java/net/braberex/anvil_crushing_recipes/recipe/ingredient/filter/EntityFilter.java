/*
 * Holds an optional NBT condition on an entity, decoded from an optional "nbt" field. When there
 * is no matcher, of returns the shared EMPTY filter, which allows every entity.
 */
package net.braberex.anvil_crushing_recipes.recipe.ingredient.filter;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.class_2487;
import net.braberex.anvil_crushing_recipes.util.matcher.nbt.NbtMatcher;

public sealed interface EntityFilter permits EntityImpl {
    public static final EntityFilter EMPTY = new EntityImpl(Optional.empty());
    public static MapCodec<EntityFilter> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
        NbtMatcher.COMPOUND_CODEC.optionalFieldOf("nbt").forGetter(EntityFilter::nbtMatcher)
    ).apply(instance, EntityFilter::of));

    public static EntityFilter of(Optional<NbtMatcher.CompoundMatcher> required) {
        // A present matcher is stored in its cached() form.
        return required.isEmpty() ? EMPTY : new EntityImpl(required.map(NbtMatcher::cached));
    }

    Optional<NbtMatcher.CompoundMatcher> nbtMatcher();

    /**
     * getNbt is called only when a matcher exists, so no NBT is produced for a filter without an
     * nbt condition.
     */
    public default boolean allows(Supplier<class_2487> getNbt) {
        return nbtMatcher().map(required -> required.matches(getNbt.get())).orElse(true);
    }
}
