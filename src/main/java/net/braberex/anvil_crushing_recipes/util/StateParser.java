package net.braberex.anvil_crushing_recipes.util;

import java.util.Collection;

import net.minecraft.class_2688;
import net.minecraft.class_2769;

public final class StateParser {
    private StateParser() { }

    /**
     * Compares by the value's name as written in data (e.g. "6", "true", "north"), so listed values
     * need no parsing per property; a state without a property named key never has it.
     */
    public static boolean stateHas(class_2688<?, ?> state, String key, Collection<String> values) {
        for (final class_2769<?> property : state.method_28501()) {
            // Only the first property with a matching name is checked; its value name decides the
            // result.
            if (property.method_11899().equals(key)) return values.contains(valueName(state, property));
        }
        return false;
    }

    private static <T extends Comparable<T>> String valueName(class_2688<?, ?> state, class_2769<T> property) {
        // The type parameter ties the value to its property, so the property can name it.
        return property.method_11901(state.method_11654(property));
    }
}
