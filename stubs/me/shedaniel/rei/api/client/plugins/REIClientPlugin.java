// Stand-in for REI: a client plugin, called to register its categories and displays.
package me.shedaniel.rei.api.client.plugins;

import me.shedaniel.rei.api.client.registry.category.CategoryRegistry;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;

public interface REIClientPlugin {
    default void registerCategories(final CategoryRegistry registry) {
    }

    default void registerDisplays(final DisplayRegistry registry) {
    }
}
