// Stand-in for Mojang DataFixerUpper: a success, or an error message with an optional partial result.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {
    static <R> DataResult<R> success(R result) {
        return new Success<>(result);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message, Optional.empty());
    }

    static <R> DataResult<R> error(Supplier<String> message, R partialResult) {
        return new Error<>(message, Optional.of(partialResult));
    }

    default Optional<R> result() {
        return this instanceof Success<R> success ? Optional.of(success.value()) : Optional.empty();
    }

    default Optional<Error<R>> error() {
        return this instanceof Error<R> error ? Optional.of(error) : Optional.empty();
    }

    default boolean isSuccess() {
        return this instanceof Success;
    }

    default Optional<R> resultOrPartial(Consumer<String> onError) {
        error().ifPresent(error -> onError.accept(error.message()));
        return this instanceof Error<R> error ? error.partialValue() : result();
    }

    default Optional<R> resultOrPartial() {
        return resultOrPartial(message -> { });
    }

    default R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    default <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E {
        if (this instanceof Error<R> error) {
            throw exceptionSupplier.apply(error.message());
        }
        return ((Success<R>) this).value();
    }

    default <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return switch (this) {
            case Success<R> success -> success(function.apply(success.value()));
            case Error<R> error -> new Error<>(error.messageSupplier(), error.partialValue().map(function));
        };
    }

    // Unlike DFU, an error's partial value is not carried through flatMap.
    default <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
        return switch (this) {
            case Success<R> success -> function.apply(success.value());
            case Error<R> error -> error(error.messageSupplier());
        };
    }

    default <R2, S> DataResult<S> apply2(BiFunction<R, R2, S> function, DataResult<R2> second) {
        // Messages join with "; " as in DFU, but where DFU combines the two partial values when
        // both sides have one, no partial value is kept here.
        if (this instanceof Error<R> first && second instanceof Error<R2> other) {
            return error(() -> first.message() + "; " + other.message());
        }
        return flatMap(a -> second.map(b -> function.apply(a, b)));
    }

    default DataResult<R> ifSuccess(Consumer<? super R> consumer) {
        result().ifPresent(consumer);
        return this;
    }

    default DataResult<R> ifError(Consumer<? super Error<R>> consumer) {
        error().ifPresent(consumer);
        return this;
    }

    record Success<R>(R value) implements DataResult<R> { }

    record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) implements DataResult<R> {
        public String message() {
            return messageSupplier.get();
        }

        @Override
        public String toString() {
            return "Error['" + message() + "'" + partialValue.map(value -> ": " + value).orElse("") + "]";
        }
    }
}
