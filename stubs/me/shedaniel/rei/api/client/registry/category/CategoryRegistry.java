// Stand-in for REI: keeps the categories, plus-button removals and workstations plugins add.
package me.shedaniel.rei.api.client.registry.category;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.entry.EntryStack;

public class CategoryRegistry {
    private final List<DisplayCategory<?>> categories = new ArrayList<>();
    private final Set<CategoryIdentifier<?>> withoutPlusButton = new HashSet<>();
    private final Map<CategoryIdentifier<?>, List<EntryStack<?>>> workstations = new LinkedHashMap<>();

    public <T extends Display> void add(final DisplayCategory<T> category) {
        categories.add(category);
    }

    public void removePlusButton(final CategoryIdentifier<?> category) {
        withoutPlusButton.add(category);
    }

    public <T extends Display> void addWorkstations(final CategoryIdentifier<T> category, final EntryStack<?>... stations) {
        workstations.computeIfAbsent(category, key -> new ArrayList<>()).addAll(Arrays.asList(stations));
    }

    public List<DisplayCategory<?>> getCategories() {
        return categories;
    }

    public boolean hasPlusButton(final CategoryIdentifier<?> category) {
        return !withoutPlusButton.contains(category);
    }

    public List<EntryStack<?>> getWorkstations(final CategoryIdentifier<?> category) {
        return workstations.getOrDefault(category, List.of());
    }
}
