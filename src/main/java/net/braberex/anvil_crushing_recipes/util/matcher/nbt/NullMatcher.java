package net.braberex.anvil_crushing_recipes.util.matcher.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2491;
import net.minecraft.class_2520;

import org.jetbrains.annotations.Nullable;

/**
 * Matches an absent element, e.g. {"all_compound_entries": {"CustomName": {"null": {}}}} requires
 * the key to be missing; an end tag counts as absent too, since it stands for "no element".
 */
final class NullMatcher implements NbtMatcher<class_2491> {
    public static final String NAME = "null";
    /**
     * Stateless, so one instance serves every use.
     */
    public static final NullMatcher INSTANCE = new NullMatcher();
    /**
     * Decodes {"null": {}} to the single instance.
     */
    public static final Codec<NullMatcher> CODEC = MapCodec.unitCodec(INSTANCE).fieldOf(NAME).codec();

    private NullMatcher() { }

    @Override
    public boolean shouldCache() {
        // The check is just a null and type test, so there is nothing worth caching.
        return false;
    }

    @Override
    public boolean matches(class_2491 nbt) {
        // Reached only with an end tag, which counts as absent.
        return true;
    }

    @Override
    public boolean matchesElement(@Nullable class_2520 element) {
        return element == null || element instanceof class_2491;
    }
}
