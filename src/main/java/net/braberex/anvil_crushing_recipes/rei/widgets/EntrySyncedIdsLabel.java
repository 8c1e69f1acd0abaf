/*
 * Shows, as a label, the loot id tied to whichever entry an ingredient slot currently displays,
 * and switches the text when that entry changes. The constructor turns each entry-to-id mapping
 * into a truncated id text and keeps the widest one's width so the bounds stay fixed. It also
 * joins the wrapped ids into one tooltip that lists them all. Drawing looks up the slot's current
 * entry in the prebuilt map and calls setMessage only when the text it finds is a different object
 * from the cached one.
 */
package net.braberex.anvil_crushing_recipes.rei.widgets;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.widgets.Slot;
import me.shedaniel.rei.api.common.entry.EntryStack;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.braberex.anvil_crushing_recipes.rei.AnvilCrushingCategory.Measurements;
import net.braberex.anvil_crushing_recipes.rei.ReiUtils;
import net.braberex.anvil_crushing_recipes.util.TextUtil;
import net.braberex.anvil_crushing_recipes.util.Util;

public class EntrySyncedIdsLabel extends MovableLabel {
    protected final Slot ingredientSlot;
    protected final ImmutableMap<EntryStack<?>, class_2561> entry2LootTextMap;
    /**
     * Width of the widest truncated id text, measured with the font, so the bounds do not shift as
     * the shown text changes.
     */
    protected final int width;
    protected class_2561 lootTextCache;

    public EntrySyncedIdsLabel(final Point point, final int maxWidth, final Slot ingredientSlot, final ImmutableMap<EntryStack<?>, class_2960> finalIngredientLoot) {
        super(point, class_2561.method_30163(""));
        this.ingredientSlot = ingredientSlot;

        final ImmutableMap.Builder<EntryStack<?>, class_2561> entry2LootTextMapBuilder = ImmutableMap.builder();

        final Util.MaxInt maxIdTextWidth = new Util.MaxInt(0);
        final StringBuilder tooltipBuilder = new StringBuilder();
        final var tooltipWidth = ReiUtils.getTooltipWidth();

        // Each id is formatted twice: truncated to maxWidth for the label, and wrapped to the
        // tooltip width for the tooltip, with ",\n" after every one.
        for (final Map.Entry<EntryStack<?>, class_2960> entry2IdMapping : finalIngredientLoot.entrySet()) {
            final class_2960 id = entry2IdMapping.getValue();

            final class_2561 idText = TextUtil.truncatedIdText(id, maxWidth);
            entry2LootTextMapBuilder.put(entry2IdMapping.getKey(), idText);
            maxIdTextWidth.update(font.method_27525(idText));

            tooltipBuilder.append(TextUtil.wrappedIdString(id, tooltipWidth)).append(",\n");
        }

        final int length = tooltipBuilder.length();

        // drop the trailing ",\n" separator
        tooltipBuilder.delete(length - 2, length);

        this.entry2LootTextMap = entry2LootTextMapBuilder.build();
        this.width = maxIdTextWidth.get();

        delegate.tooltip(class_2561.method_43470(tooltipBuilder.toString()));

        // Seeds the cache with the entry shown at construction, so the first draw calls setMessage
        // only if the slot has since moved to another entry.
        lootTextCache = entry2LootTextMap.get(ingredientSlot.getCurrentEntry());
        this.setMessage(lootTextCache);
    }

    @Override
    public Rectangle getBounds() {
        final Point point = this.getPoint();

        // The box is width plus one pixel on each side; for width 40 at point.x 100, alignment -1
        // starts at 99, 1 starts at 59, and any other value starts at 79, all 42 wide.
        final int horizAlign = this.getHorizontalAlignment();
        if (horizAlign == -1) {
            return new Rectangle(point.x - 1, point.y - Measurements.LABEL_TOP_TO_POINT, width + 2, Measurements.LABEL_HEIGHT);
        } else if (horizAlign == 1) {
            return new Rectangle(point.x - width - 1, point.y - Measurements.LABEL_TOP_TO_POINT, width + 2, Measurements.LABEL_HEIGHT);
        } else {
            return new Rectangle(point.x - width / 2 - 1, point.y - Measurements.LABEL_TOP_TO_POINT, width + 2, Measurements.LABEL_HEIGHT);
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        final class_2561 currentLootText = entry2LootTextMap.get(ingredientSlot.getCurrentEntry());
        // Comparing references is enough because every text comes from the same map, so the same
        // entry always yields the identical object.
        if (lootTextCache != currentLootText) {
            lootTextCache = currentLootText;
            setMessage(lootTextCache);
        }
        delegate.method_25394(graphics, mouseX, mouseY, delta);
    }
}
