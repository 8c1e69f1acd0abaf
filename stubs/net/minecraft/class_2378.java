// Stand-in for Minecraft Registry: ids to values, with tags.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.Optional;
import java.util.stream.Stream;

public interface class_2378<T> {
    @SuppressWarnings("unchecked")
    static <V, T extends V> T method_10226(class_2378<V> registry, String id, T entry) {
        ((class_2348<V>) registry).add(class_2960.method_60654(id), entry);
        return entry;
    }

    class_2960 method_10221(T value);

    T method_63535(class_2960 id);

    Optional<T> method_31189(class_5321<T> key);

    class_5321<? extends class_2378<T>> method_46765();

    Optional<class_6885.class_6888<T>> method_46733(class_6862<T> tag);

    Codec<T> method_39673();

    Stream<T> method_10220();
}
