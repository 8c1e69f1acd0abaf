/*
 * Turns a reduced anvil crushing recipe into a REI display. The constructor builds the input and
 * output entry lists once, and the getters return those same lists each time. The category getter
 * links every display of this type to the plugin's anvil crushing category.
 */
package net.braberex.anvil_crushing_recipes.rei;

import java.util.List;

import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.util.EntryIngredients;

import net.minecraft.class_1935;
import net.braberex.anvil_crushing_recipes.AnvilCrushingRecipe;

/**
 * One recipe: a single input ingredient cycling through the items of every matching block or
 * entity (spawn eggs for entities), and one output ingredient per result stack.
 */
public class AnvilCrushingRecipeDisplay implements Display {
    private final AnvilCrushingRecipe.ReducedRecipe recipe;
    private final List<EntryIngredient> inputs;
    private final List<EntryIngredient> outputs;

    public AnvilCrushingRecipeDisplay(final AnvilCrushingRecipe.ReducedRecipe recipe) {
        this.recipe = recipe;
        // All matching items go into one EntryIngredient, so the single input slot cycles through
        // them instead of needing a slot per item. The map re-types the stream as class_1935 so
        // that ofItems accepts it.
        this.inputs = List.of(EntryIngredients.ofItems(
            recipe.ingredient().streamItems().<class_1935>map(item -> item).toList()
        ));
        // Each result stack becomes its own ingredient, so a recipe with three results gives three
        // output entries.
        this.outputs = recipe.results().stream().map(EntryIngredients::of).toList();
    }

    public AnvilCrushingRecipe.ReducedRecipe getRecipe() {
        return recipe;
    }

    @Override
    public List<EntryIngredient> getInputEntries() {
        return inputs;
    }

    @Override
    public List<EntryIngredient> getOutputEntries() {
        return outputs;
    }

    @Override
    public CategoryIdentifier<?> getCategoryIdentifier() {
        return AnvilCrushingRecipesReiClientPlugin.ANVIL_CRUSHING_CATEGORY;
    }
}
