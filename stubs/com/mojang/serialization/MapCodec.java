// Stand-in for Mojang DataFixerUpper: a codec for some of the fields of a map value.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);

    public abstract <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix);

    public final <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public Codec<A> codec() {
        return Codecs.codec(this::toString, (ops, input, prefix) -> encode(input, ops, ops.mapBuilder()).build(prefix),
                (ops, input) -> ops.getMap(input).flatMap(map -> decode(ops, map)).map(value -> Pair.of(value, input)));
    }

    public MapCodec<A> fieldOf(String name) {
        return codec().fieldOf(name);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                    Function<? super S, ? extends DataResult<? extends A>> from) {
        return Codecs.mapCodec(() -> this + "[flatXmapped]", (ops, input, prefix) -> {
            final DataResult<? extends A> value = from.apply(input);
            return value.result().<RecordBuilder<Object>>map(a -> encode(a, ops, prefix)).orElseGet(() -> prefix.withErrorsFrom(value));
        }, (ops, input) -> decode(ops, input).flatMap(a -> to.apply(a).map(s -> s)));
    }

    public static <A> MapCodec<A> unit(A value) {
        return Codecs.mapCodec(() -> "Unit[" + value + "]", (ops, input, prefix) -> prefix, (ops, input) -> DataResult.success(value));
    }

    // As in DFU: any map decodes to the value (its keys are ignored); the value encodes as an empty map.
    public static <A> Codec<A> unitCodec(A value) {
        return unit(value).codec();
    }
}
