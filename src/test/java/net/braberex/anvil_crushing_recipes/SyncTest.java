/*
 * Checks that recipes reach the client REI plugin only through the packet the server sends when a
 * client connects, that each packet replaces the displays rather than adding to them, and that the
 * plugin registers one anvil-crushing category. A fresh registry is built on every read, so the
 * counts reflect only what the plugin holds at that moment.
 */
package net.braberex.anvil_crushing_recipes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.category.CategoryRegistry;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.entry.EntryIngredient;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.impl.networking.InMemoryConnection;
import net.fabricmc.loader.api.FabricLoader;
import net.braberex.anvil_crushing_recipes.rei.AnvilCrushingRecipesReiClientPlugin;

class SyncTest {
    @Test
    void joiningClientReceivesTheRecipesForItsDisplays() {
        // The first rei_client entrypoint is taken as the mod's plugin.
        final REIClientPlugin plugin = FabricLoader.getInstance().getEntrypoints("rei_client", REIClientPlugin.class).get(0);
        TestHost.loadRecipes(AnvilCrushingRecipeTest.STONE_TO_GRAVEL, AnvilCrushingRecipeTest.UNDEAD);
        // Loading recipes on the server alone gives the client nothing; displays appear only after
        // the connection below.
        assertTrue(displays(plugin).isEmpty(), "nothing to show before the server has sent recipes");

        InMemoryConnection.connect(TestHost.SERVER);
        final List<Display> displays = displays(plugin);
        assertEquals(2, displays.size());
        assertEquals("[[1 minecraft:stone]]", entries(displays.get(0).getInputEntries()));
        assertEquals("[[2 minecraft:gravel]]", entries(displays.get(0).getOutputEntries()));
        // The plain id and the tag entry are both shown as spawn eggs in a single input slot.
        assertEquals("[[1 minecraft:zombie_spawn_egg, 1 minecraft:skeleton_spawn_egg]]", entries(displays.get(1).getInputEntries()));

        // each packet replaces the list
        TestHost.loadRecipes(AnvilCrushingRecipeTest.STONE_TO_GRAVEL);
        InMemoryConnection.connect(TestHost.SERVER);
        assertEquals(1, displays(plugin).size());

        final CategoryRegistry categories = new CategoryRegistry();
        plugin.registerCategories(categories);
        assertEquals(1, categories.getCategories().size());
        // The category has no plus button and shows the anvil as its workstation.
        assertFalse(categories.hasPlusButton(AnvilCrushingRecipesReiClientPlugin.ANVIL_CRUSHING_CATEGORY));
        assertEquals("[1 minecraft:anvil]", entries(categories.getWorkstations(AnvilCrushingRecipesReiClientPlugin.ANVIL_CRUSHING_CATEGORY)));
    }

    private static List<Display> displays(REIClientPlugin plugin) {
        // A new registry per call keeps displays registered by earlier calls out of the count.
        final DisplayRegistry registry = new DisplayRegistry();
        plugin.registerDisplays(registry);
        return registry.getDisplays();
    }

    private static String entries(List<?> entries) {
        // A multi-stack ingredient is printed as a nested list and a single stack as its value, so
        // "[[...]]" marks one slot holding several stacks.
        return entries.stream().map(entry -> entry instanceof EntryIngredient ingredient
            ? ingredient.stream().map(stack -> stack.getValue().toString()).toList().toString()
            : ((me.shedaniel.rei.api.common.entry.EntryStack<?>) entry).getValue().toString()).toList().toString();
    }
}
