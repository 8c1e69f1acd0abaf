/*
 * Wraps a Renderer in a fixed rectangle as a movable widget and adds an optional one-line tooltip.
 * Bounds and the single child come from the wrapped widget. Drawing renders that widget and, when
 * the mouse is inside, queues the tooltip built by getTooltip, which appends the stored text to
 * whatever the parent class supplies.
 */
package net.braberex.anvil_crushing_recipes.rei.widgets;

import java.util.List;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.Renderer;
import me.shedaniel.rei.api.client.gui.widgets.Tooltip;
import me.shedaniel.rei.api.client.gui.widgets.TooltipContext;
import me.shedaniel.rei.api.client.gui.widgets.WidgetWithBounds;
import me.shedaniel.rei.api.client.gui.widgets.Widgets;

import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_364;

public class MovableRendererWithBounds extends MovableWidget.WithBounds {
    private final WidgetWithBounds delegate;
    /**
     * Null means no extra tooltip line; it is set through tooltip or withTooltip.
     */
    private class_2561 tooltipText;

    public MovableRendererWithBounds(Rectangle rectangle, Renderer renderer) {
        this.delegate = Widgets.wrapRenderer(rectangle, renderer);
    }

    public void tooltip(class_2561 tooltipText) {
        this.tooltipText = tooltipText;
    }

    public MovableRendererWithBounds withTooltip(class_2561 text) {
        tooltip(text);
        return this;
    }
    @Override
    public Rectangle getBounds() {
        return this.delegate.getBounds();
    }

    @Override
    public List<? extends class_364> method_25396() {
        return List.of(this.delegate);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        this.delegate.method_25394(graphics, mouseX, mouseY, delta);
        // Nothing is queued when getTooltip yields null, that is, when there is no parent tooltip
        // and no stored text.
        if (this.containsMouse(mouseX, mouseY)) {
            final Tooltip tooltip = getTooltip(TooltipContext.of(
                new Point(mouseX, mouseY),
                class_1792.class_9635.field_51353
            ));
            if (tooltip != null) tooltip.queue();
        }
    }

    @Override
    public Tooltip getTooltip(TooltipContext mouseContext) {
        var tooltip = super.getTooltip(mouseContext);
        if (tooltipText != null) {
            // A new tooltip is created only when the parent returned none, so the stored line is
            // added to an existing tooltip rather than replacing it.
            if (tooltip == null) tooltip = Tooltip.create();
            tooltip.add(this.tooltipText);
        }
        return tooltip;
    }
}
