// Stand-in for Mojang DataFixerUpper: encodes and decodes values of one type, with the usual combinators.
package com.mojang.serialization;

import com.google.common.base.Suppliers;
import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> {
    Codec<Boolean> BOOL = Codecs.primitive("Bool", DynamicOps::getBooleanValue, DynamicOps::createBoolean);
    Codec<Integer> INT = Codecs.primitive("Int", (ops, in) -> ops.getNumberValue(in).map(Number::intValue), DynamicOps::createInt);
    Codec<Long> LONG = Codecs.primitive("Long", (ops, in) -> ops.getNumberValue(in).map(Number::longValue), DynamicOps::createLong);
    Codec<Float> FLOAT = Codecs.primitive("Float", (ops, in) -> ops.getNumberValue(in).map(Number::floatValue), DynamicOps::createFloat);
    Codec<Double> DOUBLE = Codecs.primitive("Double", (ops, in) -> ops.getNumberValue(in).map(Number::doubleValue), DynamicOps::createDouble);
    Codec<String> STRING = Codecs.primitive("String", DynamicOps::getStringValue, DynamicOps::createString);

    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        return Codecs.codec(() -> this + "[flatXmapped]",
                (ops, input, prefix) -> from.apply(input).flatMap(a -> encode(a, ops, prefix)),
                (ops, input) -> decode(ops, input).flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.<S, Object>of(s, p.getSecond()))));
    }

    default Codec<A> validate(Function<A, DataResult<A>> checker) {
        return flatXmap(checker, checker);
    }

    default Codec<List<A>> listOf() {
        return list(this);
    }

    default MapCodec<A> fieldOf(String name) {
        return Codecs.mapCodec(() -> "Field[" + name + ": " + this + "]",
                (ops, input, prefix) -> prefix.add(name, encodeStart(ops, input)),
                (ops, input) -> {
                    final Object value = input.get(name);
                    return value == null ? DataResult.error(() -> "No key " + name + " in " + input) : parse(ops, value);
                });
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return Codecs.mapCodec(() -> "OptionalField[" + name + ": " + this + "]",
                (ops, input, prefix) -> input.isPresent() ? prefix.add(name, encodeStart(ops, input.get())) : prefix,
                (ops, input) -> {
                    final Object value = input.get(name);
                    // Strict, as DFU's optionalFieldOf: only a missing key gives empty; a bad value is an error.
                    return value == null ? DataResult.success(Optional.empty()) : parse(ops, value).map(Optional::of);
                });
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(
                value -> value.orElse(defaultValue),
                value -> Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value));
    }

    static <A> Codec<A> recursive(String name, Function<Codec<A>, Codec<A>> wrapped) {
        final AtomicReference<Supplier<Codec<A>>> codec = new AtomicReference<>();
        final Codec<A> self = Codecs.codec(() -> "RecursiveCodec[" + name + "]",
                (ops, input, prefix) -> codec.get().get().encode(input, ops, prefix), (ops, input) -> codec.get().get().decode(ops, input));
        // Built on first use, so wrapped may hand self to codecs that refer back to it.
        codec.set(Suppliers.memoize(() -> wrapped.apply(self)));
        return self;
    }

    static <A> Codec<A> unit(A value) {
        return MapCodec.unit(value).codec();
    }

    static Codec<Integer> intRange(int minInclusive, int maxInclusive) {
        return INT.validate(checkRange(minInclusive, maxInclusive));
    }

    private static <N extends Number & Comparable<N>> Function<N, DataResult<N>> checkRange(N min, N max) {
        return value -> value.compareTo(min) >= 0 && value.compareTo(max) <= 0 ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]", value);
    }

    static <E> Codec<List<E>> list(Codec<E> elementCodec) {
        return Codecs.codec(() -> "ListCodec[" + elementCodec + "]", (ops, input, prefix) -> {
            final List<String> errors = new ArrayList<>();
            final List<Object> elements = Codecs.collect(input.stream().map(e -> elementCodec.encodeStart(ops, e)), errors);
            return ops.mergeToList(prefix, elements).flatMap(list -> Codecs.result(errors, list, true));
        }, (ops, input) -> ops.getStream(input).flatMap(stream -> {
            final List<String> errors = new ArrayList<>();
            final List<E> elements = Codecs.collect(stream.map(e -> elementCodec.parse(ops, e)), errors);
            // As in DFU, the elements that did decode are kept as the partial result.
            return Codecs.result(errors, Pair.of(Collections.unmodifiableList(elements), input), true);
        }));
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return Codecs.codec(() -> "UnboundedMapCodec[" + keyCodec + " -> " + elementCodec + "]", (ops, input, prefix) -> {
            final RecordBuilder<Object> builder = ops.mapBuilder();
            input.forEach((key, value) -> keyCodec.encodeStart(ops, key)
                    .ifSuccess(k -> builder.add(k, elementCodec.encodeStart(ops, value))).ifError(builder::withErrorsFrom));
            return builder.build(prefix);
        }, (ops, input) -> ops.getMap(input).flatMap(map -> {
            final List<String> errors = new ArrayList<>();
            final Map<K, V> entries = new LinkedHashMap<>();
            Codecs.collect(map.entries().map(e -> keyCodec.parse(ops, e.getFirst()).apply2(Pair::of, elementCodec.parse(ops, e.getSecond()))), errors)
                    .forEach(entry -> {
                        if (entries.putIfAbsent(entry.getFirst(), entry.getSecond()) != null) {
                            errors.add("Duplicate entry for key: '" + entry.getFirst() + "'");
                        }
                    });
            // Unlike DFU, which keeps the entries that did decode as a partial result, any bad or
            // duplicate entry here gives an error with no partial map.
            return Codecs.result(errors, Pair.of(Collections.unmodifiableMap(entries), input), false);
        }));
    }

    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return Codecs.codec(() -> "Either[" + first + ", " + second + "]",
                (ops, input, prefix) -> input.map(f -> first.encode(f, ops, prefix), s -> second.encode(s, ops, prefix)),
                (ops, input) -> {
                    final DataResult<Pair<Either<F, S>, Object>> firstRead = first.decode(ops, input).map(p -> p.mapFirst(Either::left));
                    if (firstRead.isSuccess()) {
                        return firstRead;
                    }
                    final DataResult<Pair<Either<F, S>, Object>> secondRead = second.decode(ops, input).map(p -> p.mapFirst(Either::right));
                    // Unlike DFU, which returns a failed read that still holds a partial result
                    // before building this joined message, partial results from either side are
                    // dropped here.
                    return secondRead.isSuccess() ? secondRead : DataResult.error(() -> "Failed to parse either. First: "
                            + firstRead.error().orElseThrow().message() + "; Second: " + secondRead.error().orElseThrow().message());
                });
    }

    static <F, S> MapCodec<Either<F, S>> mapEither(MapCodec<F> first, MapCodec<S> second) {
        return Codecs.mapCodec(() -> "EitherMapCodec[" + first + ", " + second + "]",
                (ops, input, prefix) -> input.map(f -> first.encode(f, ops, prefix), s -> second.encode(s, ops, prefix)),
                (ops, input) -> {
                    final DataResult<Either<F, S>> firstRead = first.decode(ops, input).map(Either::left);
                    if (firstRead.isSuccess()) {
                        return firstRead;
                    }
                    final DataResult<Either<F, S>> secondRead = second.decode(ops, input).map(Either::right);
                    return secondRead.isSuccess() ? secondRead : firstRead.apply2((f, s) -> s, secondRead);
                });
    }

    static <F, S> MapCodec<Pair<F, S>> mapPair(MapCodec<F> first, MapCodec<S> second) {
        return Codecs.mapCodec(() -> "PairMapCodec[" + first + ", " + second + "]",
                (ops, input, prefix) -> first.encode(input.getFirst(), ops, second.encode(input.getSecond(), ops, prefix)),
                (ops, input) -> first.decode(ops, input).flatMap(f -> second.decode(ops, input).map(s -> Pair.of(f, s))));
    }
}
