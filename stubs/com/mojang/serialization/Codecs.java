// Stand-in for Mojang DataFixerUpper: internal helper that makes codecs from plain functions.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.stream.Stream;

// The functions see the format's values as Object: a codec never depends on which type a DynamicOps uses.
@SuppressWarnings("unchecked")
final class Codecs {
    interface Enc<A> {
        DataResult<Object> apply(DynamicOps<Object> ops, A input, Object prefix);
    }

    interface Dec<A> {
        DataResult<Pair<A, Object>> apply(DynamicOps<Object> ops, Object input);
    }

    interface MapEnc<A> {
        RecordBuilder<Object> apply(DynamicOps<Object> ops, A input, RecordBuilder<Object> prefix);
    }

    interface MapDec<A> {
        DataResult<A> apply(DynamicOps<Object> ops, MapLike<Object> input);
    }

    private Codecs() { }

    static <A> Codec<A> codec(Supplier<String> name, Enc<A> encoder, Dec<A> decoder) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return (DataResult<T>) encoder.apply((DynamicOps<Object>) ops, input, prefix);
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return (DataResult<Pair<A, T>>) (Object) decoder.apply((DynamicOps<Object>) ops, input);
            }

            @Override
            public String toString() {
                return name.get();
            }
        };
    }

    static <A> MapCodec<A> mapCodec(Supplier<String> name, MapEnc<A> encoder, MapDec<A> decoder) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                return decoder.apply((DynamicOps<Object>) ops, (MapLike<Object>) input);
            }

            @Override
            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return (RecordBuilder<T>) encoder.apply((DynamicOps<Object>) ops, input, (RecordBuilder<Object>) prefix);
            }

            @Override
            public String toString() {
                return name.get();
            }
        };
    }

    static <A> Codec<A> primitive(String name, BiFunction<DynamicOps<Object>, Object, DataResult<A>> read,
                                  BiFunction<DynamicOps<Object>, A, Object> write) {
        return codec(() -> name, (ops, input, prefix) -> ops.mergeToPrimitive(prefix, write.apply(ops, input)),
                (ops, input) -> read.apply(ops, input).map(value -> Pair.of(value, ops.empty())));
    }

    // Keeps the successes and adds each failure's message to errors.
    static <R> List<R> collect(Stream<DataResult<R>> results, List<String> errors) {
        final List<R> values = new ArrayList<>();
        results.forEach(result -> result.ifSuccess(values::add).ifError(error -> errors.add(error.message())));
        return values;
    }

    static <R> DataResult<R> result(List<String> errors, R value, boolean partial) {
        if (errors.isEmpty()) {
            return DataResult.success(value);
        }
        final String message = String.join("; ", errors);
        return partial ? DataResult.error(() -> message, value) : DataResult.error(() -> message);
    }
}
