package net.braberex.anvil_crushing_recipes.util;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultiset;
import com.mojang.serialization.Codec;

import java.util.function.Function;

/**
 * A type defined by one value, written as an object whose single field holds that value, e.g.
 * {"exact_string": "abc"}.
 */
public interface ValueBacked<V> {
    static <V, P extends ValueBacked<V>> Codec<P> codecOf(String name, Function<V, P> factory, Codec<V> valueCodec) {
        // E.g. with name "exact_string" and a string codec, {"exact_string": "abc"} becomes
        // factory("abc") and encodes back through value().
        return valueCodec.xmap(factory, ValueBacked::value).fieldOf(name).codec();
    }

    V value();

    /**
     * The named accessors let records use a component name that says what the value is.
     */
    interface ListValue<V> extends ValueBacked<ImmutableList<V>> {
        /**
         * The record component; value() reads it through the default below.
         */
        ImmutableList<V> list();

        @Override
        default ImmutableList<V> value() {
            return list();
        }
    }

    interface MapValue<V> extends ValueBacked<ImmutableMap<String, V>> {
        ImmutableMap<String, V> map();

        @Override
        default ImmutableMap<String, V> value() {
            return map();
        }
    }

    interface MultisetValue<V> extends ValueBacked<ImmutableMultiset<V>> {
        ImmutableMultiset<V> multiset();

        @Override
        default ImmutableMultiset<V> value() {
            return multiset();
        }
    }
}
