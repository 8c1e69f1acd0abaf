// Stand-in for REI: factories of entry ingredients from items.
package me.shedaniel.rei.api.common.util;

import java.util.Collection;
import java.util.List;

import me.shedaniel.rei.api.common.entry.EntryIngredient;

import net.minecraft.class_1799;
import net.minecraft.class_1935;

public final class EntryIngredients {
    private EntryIngredients() {
    }

    public static EntryIngredient of(final class_1799 stack) {
        return EntryIngredient.of(List.of(EntryStacks.of(stack)));
    }

    public static EntryIngredient ofItems(final Collection<class_1935> items) {
        return EntryIngredient.of(items.stream().map(EntryStacks::of).toList());
    }
}
