/*
 * Conjunction of state matchers, read and written under the key "and" through ValueBacked.codecOf
 * with a list codec supplied by the caller.
 */
package net.braberex.anvil_crushing_recipes.util.matcher.state;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.Codec;

import net.minecraft.class_2688;
import net.braberex.anvil_crushing_recipes.util.ValueBacked;

record AndMatcher(ImmutableList<StateMatcher> list) implements StateMatcher, ValueBacked.ListValue<StateMatcher> {
    public static final String NAME = "and";
    public static Codec<AndMatcher> codecOf(Codec<ImmutableList<StateMatcher>> listCodec) {
        return ValueBacked.codecOf(NAME, AndMatcher::new, listCodec);
    }

    @Override
    public String name() {
        return NAME;
    }

    @Override
    public boolean matches(class_2688<?, ?> state) {
        // Stops at the first failing matcher; an empty list never enters the loop, so it matches
        // every state.
        for (StateMatcher matcher : list) {
            if (!matcher.matches(state)) return false;
        }
        return true;
    }
}
