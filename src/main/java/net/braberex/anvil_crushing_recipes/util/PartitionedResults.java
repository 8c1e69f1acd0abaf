/*
 * Sorts a stream of DataResults in a single pass: Collectors.teeing feeds every result to two
 * downstream collectors and builds the record from their two lists.
 */
package net.braberex.anvil_crushing_recipes.util;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.DataResult;

import java.util.stream.Collector;
import java.util.stream.Collectors;

/**
 * The values of the successful results and the messages of the failed ones, each in stream order.
 */
public record PartitionedResults<R>(ImmutableList<R> successes, ImmutableList<String> errors) {
    /**
     * A success yields an empty error stream, and a failure yields an empty result stream, so each
     * result ends up in exactly one list. For example, [ok a, error x, ok b] gives successes [a,
     * b] and errors [x].
     */
    public static <R> Collector<DataResult<R>, ?, PartitionedResults<R>> collector() {
        return Collectors.teeing(
                Collectors.flatMapping(
                        (DataResult<R> result) -> result.result().stream(),
                        ImmutableList.toImmutableList()
                ),
                Collectors.flatMapping(
                        (DataResult<R> result) -> result.error().map(error -> error.message()).stream(),
                        ImmutableList.toImmutableList()
                ),
                PartitionedResults::new
        );
    }
}
