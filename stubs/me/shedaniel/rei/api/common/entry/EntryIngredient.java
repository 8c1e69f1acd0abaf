// Stand-in for REI: the entries one slot cycles through.
package me.shedaniel.rei.api.common.entry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class EntryIngredient extends AbstractList<EntryStack<?>> {
    private final List<EntryStack<?>> stacks;

    private EntryIngredient(final List<EntryStack<?>> stacks) {
        this.stacks = stacks;
    }

    public static EntryIngredient of(final Iterable<? extends EntryStack<?>> stacks) {
        final List<EntryStack<?>> copy = new ArrayList<>();
        stacks.forEach(copy::add);
        return new EntryIngredient(List.copyOf(copy));
    }

    @Override
    public EntryStack<?> get(final int index) {
        return stacks.get(index);
    }

    @Override
    public int size() {
        return stacks.size();
    }
}
