// Stand-in for Minecraft SimpleDefaultedRegistry: the registry implementation; unknown ids get the default entry.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

public class class_2348<T> implements class_7922<T> {
    private final class_2960 defaultId;
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    private final Map<class_2960, List<String>> tags = new HashMap<>();

    public class_2348(String defaultId, class_5321<? extends class_2378<T>> key) {
        this.defaultId = class_2960.method_60654(defaultId);
        this.key = key;
    }

    void add(class_2960 id, T value) {
        byId.put(id, value);
        ids.put(value, id);
    }

    // Tags hold ids, so they can be declared before their members are registered.
    class_2348<T> tag(String id, String... members) {
        tags.put(class_2960.method_60654(id), List.of(members));
        return this;
    }

    @Override
    public class_2960 method_10221(T value) { return ids.getOrDefault(value, defaultId); }

    @Override
    public T method_63535(class_2960 id) { return byId.getOrDefault(id, byId.get(defaultId)); }

    @Override
    public Optional<T> method_31189(class_5321<T> key) { return Optional.ofNullable(byId.get(key.method_29177())); }

    @Override
    public class_5321<? extends class_2378<T>> method_46765() { return key; }

    @Override
    public Optional<class_6885.class_6888<T>> method_46733(class_6862<T> tag) {
        return Optional.ofNullable(tags.get(tag.comp_327()))
            .map(members -> new class_6885.class_6888<>(members.stream().map(id -> byId.get(class_2960.method_60654(id)))
                .filter(Objects::nonNull).<class_6880<T>>map(value -> () -> value).toList()));
    }

    @Override
    public Codec<T> method_39673() {
        return class_2960.field_25139.comapFlatMap(id -> byId.containsKey(id) ? DataResult.success(byId.get(id))
            : DataResult.error(() -> "Unknown registry key in " + key.method_29177() + ": " + id), this::method_10221);
    }

    @Override
    public Stream<T> method_10220() { return byId.values().stream(); }
}
