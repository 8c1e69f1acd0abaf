package net.braberex.anvil_crushing_recipes.rei;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.Renderer;
import me.shedaniel.rei.api.client.gui.widgets.Widget;
import me.shedaniel.rei.api.client.gui.widgets.Widgets;
import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.util.EntryStacks;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.braberex.anvil_crushing_recipes.AnvilCrushingRecipe;
import net.braberex.anvil_crushing_recipes.recipe.ingredient.GenericIngredient;
import net.braberex.anvil_crushing_recipes.rei.widgets.EntrySyncedIdsLabel;
import net.braberex.anvil_crushing_recipes.rei.widgets.InfoLabel;
import net.braberex.anvil_crushing_recipes.rei.widgets.MovableOutputSlotWidget;
import net.braberex.anvil_crushing_recipes.rei.widgets.MovableRendererWithBounds;
import net.braberex.anvil_crushing_recipes.rei.widgets.MovableSlotBase;
import net.braberex.anvil_crushing_recipes.rei.widgets.MovableSlotWidget;
import net.braberex.anvil_crushing_recipes.rei.widgets.MovableWidget;

/**
 * The anvil over the ingredient slot on the left, the results in a row to the right, and for
 * recipes that keep the crushed thing's own loot, two lines below: a note and the loot table id
 * of the entry the ingredient slot shows.
 */
public class AnvilCrushingCategory implements DisplayCategory<AnvilCrushingRecipeDisplay> {
    public static final EntryStack<class_1799> ANVIL_RENDERER = EntryStacks.of(class_1802.field_8782);

    private static final String KEY_PREFIX = "anvil_crushing_recipes.";
    private static final class_2561 TITLE = class_2561.method_43471("category." + KEY_PREFIX + "anvil_crushing");
    private static final class_2561 ANVIL_TOOLTIP = class_2561.method_43471("tooltip." + KEY_PREFIX + "anvil");
    private static final class_2561 DROPS_LOOT = class_2561.method_43471("label." + KEY_PREFIX + "drops_loot");
    private static final class_2561 DROPS_LOOT_INFO = class_2561.method_43471("tooltip." + KEY_PREFIX + "drops_loot");

    /**
     * Positions relative to the top left of the display's inner area; setupDisplay moves every
     * widget by the bounds' corner plus PADDING.
     */
    public static final class Measurements {
        public static final int SLOT_SIDE_LEN = 18;
        public static final int ITEM_SIDE_LEN = 16;
        // what Widgets.createResultSlotBackground draws around a slot
        public static final int OUTPUT_BACKGROUND_LEN = 26;
        /**
         * (26 - 16) / 2 = 5, so the item sits 5 in from each edge of its background.
         */
        public static final int OUTPUT_BACKGROUND_INSET = (OUTPUT_BACKGROUND_LEN - ITEM_SIDE_LEN) / 2;
        public static final int PADDING = 5;
        public static final int ANVIL_GAP = 2;
        /**
         * 16 + 2 = 18, so the slot starts 2 below the anvil icon.
         */
        public static final int INGREDIENT_Y = ITEM_SIDE_LEN + ANVIL_GAP;
        /**
         * 18 + 14 = 32, which leaves a 14-wide gap after the ingredient slot.
         */
        public static final int OUTPUTS_X = SLOT_SIDE_LEN + 14;
        // output backgrounds are centred on the ingredient slot's row
        public static final int OUTPUTS_Y = INGREDIENT_Y + (SLOT_SIDE_LEN - OUTPUT_BACKGROUND_LEN) / 2;
        // a label's bounds start 5 above its point and are 14 high
        public static final int LABEL_HEIGHT = 14;
        public static final int LABEL_TOP_TO_POINT = 5;
        /**
         * OUTPUTS_Y is 18 + (18 - 26) / 2 = 14, so the labels start at 14 + 26 + 4 = 44.
         */
        public static final int LABELS_Y = OUTPUTS_Y + OUTPUT_BACKGROUND_LEN + 4;
        /**
         * 44 + 28 = 72. Room for both label lines is kept even without drop, because every display
         * shares one height.
         */
        public static final int INNER_HEIGHT = LABELS_Y + 2 * LABEL_HEIGHT;
        // wide enough for loot ids such as "minecraft:entities/zombie" in one line
        public static final int MIN_WIDTH = 170;

        private Measurements() {
        }
    }

    @Override
    public CategoryIdentifier<? extends AnvilCrushingRecipeDisplay> getCategoryIdentifier() {
        return AnvilCrushingRecipesReiClientPlugin.ANVIL_CRUSHING_CATEGORY;
    }

    @Override
    public class_2561 getTitle() {
        return TITLE;
    }

    @Override
    public Renderer getIcon() {
        return ANVIL_RENDERER;
    }

    @Override
    public int getDisplayHeight() {
        // 72 + 10 = 82, with no dependence on the display.
        return Measurements.INNER_HEIGHT + 2 * Measurements.PADDING;
    }

    @Override
    public int getDisplayWidth(final AnvilCrushingRecipeDisplay display) {
        final int outputsWidth = Measurements.OUTPUTS_X
            + display.getOutputEntries().size() * Measurements.OUTPUT_BACKGROUND_LEN;
        // Three outputs need 32 + 78 + 10 = 120, so MIN_WIDTH 170 applies. From five outputs, at
        // 172, the row decides the width.
        return Math.max(Measurements.MIN_WIDTH, outputsWidth + 2 * Measurements.PADDING);
    }

    @Override
    public List<Widget> setupDisplay(final AnvilCrushingRecipeDisplay display, final Rectangle bounds) {
        final AnvilCrushingRecipe.ReducedRecipe recipe = display.getRecipe();
        final List<MovableWidget.WithBounds> movables = new ArrayList<>();

        // x 1 places the 16-wide icon over the 18-wide slot, 1 in from each side.
        movables.add(new MovableRendererWithBounds(
            new Rectangle(1, 0, Measurements.ITEM_SIDE_LEN, Measurements.ITEM_SIDE_LEN),
            ANVIL_RENDERER
        ).withTooltip(ANVIL_TOOLTIP));

        movables.add(new MovableSlotBase(new Rectangle(
            0, Measurements.INGREDIENT_Y, Measurements.SLOT_SIDE_LEN, Measurements.SLOT_SIDE_LEN
        )));
        // Offset by 1 because 18 - 16 leaves one pixel on each side of the item.
        final MovableSlotWidget ingredientSlot = new MovableSlotWidget(new Point(1, Measurements.INGREDIENT_Y + 1))
            .entries(display.getInputEntries().get(0));
        movables.add(ingredientSlot);

        for (int i = 0; i < display.getOutputEntries().size(); i++) {
            final int x = Measurements.OUTPUTS_X + i * Measurements.OUTPUT_BACKGROUND_LEN;
            movables.add(new MovableOutputSlotWidget(new Point(
                x + Measurements.OUTPUT_BACKGROUND_INSET,
                Measurements.OUTPUTS_Y + Measurements.OUTPUT_BACKGROUND_INSET
            )).entries(display.getOutputEntries().get(i)));
        }

        if (recipe.drop()) {
            // The bounds' width less the padding on both sides.
            final int innerWidth = bounds.width - 2 * Measurements.PADDING;
            final int firstLineY = Measurements.LABELS_Y + Measurements.LABEL_TOP_TO_POINT;

            final InfoLabel dropsLoot = new InfoLabel(new Point(1, firstLineY), DROPS_LOOT).alignedLeft();
            dropsLoot.setInfo(DROPS_LOOT_INFO);
            movables.add(dropsLoot);

            // Keyed by entry, so the label can follow whichever entry the ingredient slot is
            // showing.
            final ImmutableMap<EntryStack<?>, class_2960> loot = lootByEntry(recipe.ingredient());
            // EntrySyncedIdsLabel needs at least one id; with none there is nothing to show.
            if (!loot.isEmpty()) {
                movables.add(new EntrySyncedIdsLabel(
                    new Point(1, firstLineY + Measurements.LABEL_HEIGHT),
                    innerWidth - 2,
                    ingredientSlot.getSlot(),
                    loot
                ));
            }
        }

        final List<Widget> widgets = new ArrayList<>();
        // The recipe base is added first, ahead of every other widget.
        widgets.add(Widgets.createRecipeBase(bounds));
        for (final MovableWidget.WithBounds widget : movables) {
            // Each widget is built in inner coordinates and moved exactly once here.
            widget.translate(bounds.x + Measurements.PADDING, bounds.y + Measurements.PADDING);
            widgets.add(widget);
        }
        return widgets;
    }

    /**
     * Sorted by id because getEntriesLoot is a HashMap keyed by item stacks, whose order would
     * change from run to run; the tooltip lists the ids in this order.
     */
    private static ImmutableMap<EntryStack<?>, class_2960> lootByEntry(final GenericIngredient.Packeted<?, ?> ingredient) {
        final ImmutableMap.Builder<EntryStack<?>, class_2960> loot = ImmutableMap.builder();
        ingredient.getEntriesLoot().entrySet().stream()
            .sorted(Map.Entry.comparingByValue(Comparator.comparing(class_2960::toString)))
            .forEach(entry -> loot.put(EntryStacks.of(entry.getKey()), entry.getValue()));
        // Two stacks of one item are one entry to REI; keep a single id for it.
        return loot.buildKeepingLast();
    }
}
