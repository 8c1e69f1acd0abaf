// Stand-in for Mojang DataFixerUpper: a value of one of two types.
package com.mojang.datafixers.util;

import java.util.Optional;
import java.util.function.Function;

public record Either<L, R>(Optional<L> left, Optional<R> right) {
    public static <L, R> Either<L, R> left(L value) {
        return new Either<>(Optional.of(value), Optional.empty());
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Either<>(Optional.empty(), Optional.of(value));
    }

    public static <U> U unwrap(Either<? extends U, ? extends U> either) {
        return either.<U>map(l -> l, r -> r);
    }

    public <C> C map(Function<? super L, ? extends C> l, Function<? super R, ? extends C> r) {
        // Unlike DFU, the record constructor may fill both sides or neither: map prefers left, or
        // throws.
        return left.isPresent() ? l.apply(left.get()) : r.apply(right.orElseThrow());
    }

    public <C> Either<L, C> mapRight(Function<? super R, ? extends C> function) {
        return new Either<>(left, right.map(function));
    }

    @Override
    public String toString() {
        return left.map(l -> "Left[" + l + "]").orElseGet(() -> "Right[" + right.orElseThrow() + "]");
    }
}
