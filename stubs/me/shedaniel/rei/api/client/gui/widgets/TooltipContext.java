// Stand-in for REI: where and with which item flags a tooltip is asked for.
package me.shedaniel.rei.api.client.gui.widgets;

import me.shedaniel.math.Point;

import net.minecraft.class_1792;

public record TooltipContext(Point point, class_1792.class_9635 context) {
    public static TooltipContext of(final Point point, final class_1792.class_9635 context) {
        return new TooltipContext(point, context);
    }
}
