/*
 * Negates one wrapped state matcher. It is serialized under "not" with the matcher codec passed to
 * codecOf, so any matcher, including another NotMatcher, can be inverted.
 */
package net.braberex.anvil_crushing_recipes.util.matcher.state;

import com.mojang.serialization.Codec;

import net.minecraft.class_2688;
import net.braberex.anvil_crushing_recipes.util.ValueBacked;

record NotMatcher(StateMatcher value) implements StateMatcher, ValueBacked<StateMatcher> {
    public static final String NAME = "not";
    public static Codec<NotMatcher> codecOf(Codec<StateMatcher> matcherCodec) {
        return ValueBacked.codecOf(NAME, NotMatcher::new, matcherCodec);
    }

    @Override
    public String name() {
        return NAME;
    }

    @Override
    public boolean matches(class_2688<?, ?> state) {
        return !value.matches(state);
    }
}
