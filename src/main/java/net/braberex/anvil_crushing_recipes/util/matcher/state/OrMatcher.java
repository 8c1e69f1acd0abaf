/*
 * Disjunction of state matchers, read and written under "or" via ValueBacked.codecOf with a
 * caller-supplied list codec.
 */
package net.braberex.anvil_crushing_recipes.util.matcher.state;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.Codec;

import net.minecraft.class_2688;
import net.braberex.anvil_crushing_recipes.util.ValueBacked;

record OrMatcher(ImmutableList<StateMatcher> list) implements StateMatcher, ValueBacked.ListValue<StateMatcher> {
    public static final String NAME = "or";

    public static Codec<OrMatcher> codecOf(Codec<ImmutableList<StateMatcher>> listCodec) {
        return ValueBacked.codecOf(NAME, OrMatcher::new, listCodec);
    }

    @Override
    public String name() {
        return NAME;
    }

    @Override
    public boolean matches(class_2688<?, ?> state) {
        // Returns at the first matcher that accepts the state; an empty list never enters the
        // loop, so it matches no state.
        for (StateMatcher matcher : list) {
            if (matcher.matches(state)) return true;
        }
        return false;
    }
}
