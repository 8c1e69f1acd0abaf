/*
 * Builds REI displays straight from decoded ingredient and result JSON, with no server or packet,
 * and lays them out inside a rectangle offset from the origin, checking that every widget stays
 * within it. Block recipes are expected to get output slots only. Drop recipes are also expected
 * to get an info label and a final label naming the shown entry's loot table, with the loot tables
 * of all entries in its tooltip.
 */
package net.braberex.anvil_crushing_recipes.rei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.List;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.widgets.Widget;
import me.shedaniel.rei.api.client.gui.widgets.WidgetWithBounds;
import me.shedaniel.rei.api.client.gui.widgets.TooltipContext;
import me.shedaniel.rei.api.common.entry.EntryIngredient;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_7923;
import net.braberex.anvil_crushing_recipes.AnvilCrushingRecipe;
import net.braberex.anvil_crushing_recipes.recipe.ingredient.GenericIngredient;
import net.braberex.anvil_crushing_recipes.rei.widgets.EntrySyncedIdsLabel;
import net.braberex.anvil_crushing_recipes.rei.widgets.InfoLabel;
import net.braberex.anvil_crushing_recipes.rei.widgets.MovableOutputSlotWidget;

import org.junit.jupiter.api.Test;

class AnvilCrushingCategoryTest {
    /**
     * One category instance is shared by every test.
     */
    private static final AnvilCrushingCategory CATEGORY = new AnvilCrushingCategory();

    @Test
    void blockRecipeShowsSlotsOnly() {
        final AnvilCrushingRecipeDisplay display = display(
            "{\"block\": \"minecraft:stone\"}", "[{\"id\": \"minecraft:gravel\", \"count\": 2}]", false
        );
        // Block and result inputs are shown as item stacks in the same "count id" form as the
        // drops in the other tests.
        assertEquals(List.of("1 minecraft:stone"), describe(display.getInputEntries().get(0)));
        assertEquals(List.of("2 minecraft:gravel"), describe(display.getOutputEntries().get(0)));

        final List<Widget> widgets = layOut(display);
        // One output slot per result stack and no labels when drop is false.
        assertEquals(1, count(widgets, MovableOutputSlotWidget.class));
        assertEquals(0, count(widgets, InfoLabel.class) + count(widgets, EntrySyncedIdsLabel.class));
    }

    @Test
    void dropRecipeShowsLootOfShownEntry() {
        final AnvilCrushingRecipeDisplay display = display(
            "{\"entity\": [\"minecraft:zombie\", \"#minecraft:undead\"]}",
            "[{\"id\": \"minecraft:bone\"}, {\"id\": \"minecraft:rotten_flesh\", \"count\": 3}]",
            true
        );
        assertEquals(
            List.of("1 minecraft:zombie_spawn_egg", "1 minecraft:skeleton_spawn_egg"),
            describe(display.getInputEntries().get(0))
        );

        final List<Widget> widgets = layOut(display);
        // Two result stacks give two slots, and drop adds one info label.
        assertEquals(2, count(widgets, MovableOutputSlotWidget.class));
        assertEquals(1, count(widgets, InfoLabel.class));

        // The loot-table label is expected to be the last widget.
        final EntrySyncedIdsLabel label = (EntrySyncedIdsLabel) widgets.get(widgets.size() - 1);
        // The label shows the loot table of the first entry, the zombie.
        assertEquals("minecraft:entities/zombie", label.getMessage().getString());
        final List<class_2561> tooltip = label.getTooltip(
            TooltipContext.of(new Point(0, 0), class_1792.class_9635.field_51353)
        ).getText();
        // The tooltip names the loot tables of all entries, joined by commas; line breaks are
        // removed before comparing.
        assertEquals(
            "minecraft:entities/skeleton,minecraft:entities/zombie",
            tooltip.get(0).getString().replace("\n", "")
        );
    }

    private static AnvilCrushingRecipeDisplay display(final String ingredient, final String results, final boolean drop) {
        // Follows the same path as synced recipes: decode the ingredient, reduce it to its packet
        // form with packeted(), then wrap it with the result stacks and the drop flag.
        final GenericIngredient<?, ?> decoded = GenericIngredient.createCodec()
            .parse(JsonOps.INSTANCE, JsonParser.parseString(ingredient)).getOrThrow();
        final List<class_1799> stacks = class_1799.field_24671.listOf()
            .parse(JsonOps.INSTANCE, JsonParser.parseString(results)).getOrThrow();
        return new AnvilCrushingRecipeDisplay(new AnvilCrushingRecipe.ReducedRecipe(decoded.packeted(), stacks, drop));
    }

    // Bounds away from (0, 0), so widgets left where they were laid out would fall outside.
    private static List<Widget> layOut(final AnvilCrushingRecipeDisplay display) {
        // The width depends on the display while the height is fixed for the category.
        final Rectangle bounds = new Rectangle(100, 40, CATEGORY.getDisplayWidth(display), CATEGORY.getDisplayHeight());
        final List<Widget> widgets = CATEGORY.setupDisplay(display, bounds);
        for (final Widget widget : widgets) {
            // The cast assumes every widget has bounds; one without them would fail here with a
            // ClassCastException.
            final Rectangle inner = ((WidgetWithBounds) widget).getBounds();
            assertTrue(inner.x >= bounds.x && inner.y >= bounds.y
                && inner.getMaxX() <= bounds.getMaxX() && inner.getMaxY() <= bounds.getMaxY(), inner.toString());
        }
        return widgets;
    }

    private static long count(final List<Widget> widgets, final Class<?> type) {
        return widgets.stream().filter(type::isInstance).count();
    }

    /**
     * Formats each stack as "count id", like TestHost.droppedItems.
     */
    private static List<String> describe(final EntryIngredient ingredient) {
        return ingredient.stream().map(entry -> {
            final class_1799 stack = (class_1799) entry.getValue();
            return stack.method_7947() + " " + class_7923.field_41178.method_10221(stack.method_7909());
        }).toList();
    }
}
