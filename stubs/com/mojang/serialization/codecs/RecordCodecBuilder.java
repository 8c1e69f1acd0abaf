// Stand-in for Mojang DataFixerUpper: builds a record's map codec from its fields and constructor.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        final RecordCodecBuilder<O, O> built = builder.apply(new Instance<>());
        return built.codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    private <T> void encodeField(Object record, DynamicOps<T> ops, RecordBuilder<T> builder) {
        codec.encode(getter.apply((O) record), ops, builder);
    }

    // Every field is decoded, so all their errors are reported; R is O whenever the result is encoded.
    @SafeVarargs
    private static <O, R> RecordCodecBuilder<O, R> combine(Function<Object[], R> constructor, RecordCodecBuilder<O, ?>... fields) {
        return new RecordCodecBuilder<>(record -> (R) record, new MapCodec<>() {
            @Override
            public <T> DataResult<R> decode(DynamicOps<T> ops, MapLike<T> input) {
                final List<String> errors = new ArrayList<>();
                final Object[] values = new Object[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    final int index = i;
                    fields[i].codec.decode(ops, input).ifSuccess(value -> values[index] = value).ifError(e -> errors.add(e.message()));
                }
                return errors.isEmpty() ? DataResult.success(constructor.apply(values)) : DataResult.error(() -> String.join("; ", errors));
            }

            @Override
            public <T> RecordBuilder<T> encode(R input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                Arrays.stream(fields).forEach(field -> field.encodeField(input, ops, prefix));
                return prefix;
            }
        });
    }

    /**
     * This stub's Instance only has group overloads for one to four fields, where DataFixerUpper's
     * goes up to sixteen.
     */
    public static final class Instance<O> {
        private Instance() { }

        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> t1) {
            return new P1<>(t1);
        }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
            return new P2<>(t1, t2);
        }

        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3) {
            return new P3<>(t1, t2, t3);
        }

        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
            return new P4<>(t1, t2, t3, t4);
        }
    }

    public record P1<O, T1>(RecordCodecBuilder<O, T1> t1) {
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function<T1, R> function) {
            return combine(v -> function.apply((T1) v[0]), t1);
        }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, BiFunction<T1, T2, R> function) {
            return combine(v -> function.apply((T1) v[0], (T2) v[1]), t1, t2);
        }
    }

    public record P3<O, T1, T2, T3>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function3<T1, T2, T3, R> function) {
            return combine(v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2]), t1, t2, t3);
        }
    }

    public record P4<O, T1, T2, T3, T4>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3,
            RecordCodecBuilder<O, T4> t4) {
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function4<T1, T2, T3, T4, R> function) {
            return combine(v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]), t1, t2, t3, t4);
        }
    }
}
