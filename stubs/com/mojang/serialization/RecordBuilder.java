// Stand-in for Mojang DataFixerUpper: collects the fields of a map value being encoded.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RecordBuilder<T> {
    private final DynamicOps<T> ops;
    private final Map<T, T> fields = new LinkedHashMap<>();
    private final List<String> errors = new ArrayList<>();

    public RecordBuilder(DynamicOps<T> ops) {
        this.ops = ops;
    }

    public RecordBuilder<T> add(T key, DataResult<T> value) {
        value.ifSuccess(v -> fields.put(key, v));
        return withErrorsFrom(value);
    }

    public RecordBuilder<T> add(String key, DataResult<T> value) {
        return add(ops.createString(key), value);
    }

    public RecordBuilder<T> add(String key, T value) {
        return add(key, DataResult.success(value));
    }

    public RecordBuilder<T> withErrorsFrom(DataResult<?> result) {
        result.ifError(error -> errors.add(error.message()));
        return this;
    }

    public DataResult<T> build(T prefix) {
        return ops.mergeToMap(prefix, fields).flatMap(map -> Codecs.result(errors, map, true));
    }
}
