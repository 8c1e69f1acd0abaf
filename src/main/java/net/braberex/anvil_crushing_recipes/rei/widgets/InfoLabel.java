/*
 * Pairs a main label with a small styled info label placed to its right, each with its own
 * tooltip. The constructor places the info label one padding past the main text and widens the
 * main bounds to cover both. translate moves the two together, and drawing renders both before
 * queuing the info tooltip when the mouse is over the info label.
 */
package net.braberex.anvil_crushing_recipes.rei.widgets;

import me.shedaniel.math.Point;
import me.shedaniel.rei.api.client.gui.widgets.Tooltip;
import me.shedaniel.rei.api.client.gui.widgets.TooltipContext;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_5250;

public class InfoLabel extends MovableLabel {
    /**
     * Shared by every InfoLabel; the static block below restyles it once, at class load, using two
     * class_124 values.
     */
    private static final class_5250 INFO_WIDGET_TEXT = class_2561.method_43471("label.anvil_crushing_recipes.info_widget");
    private static final int INFO_PADDING = 3;
    protected final MovableLabel infoWidget;
    static {
        INFO_WIDGET_TEXT.method_27696(
            INFO_WIDGET_TEXT.method_10866().method_27705(
                class_124.field_1063, class_124.field_1056
            )
        );
    }

    public InfoLabel(final Point point, final class_2561 text) {
        super(point, text);
        final Point infoPoint = point.clone();
        // For main text 50 wide, the info label starts at point.x + 53.
        infoPoint.translate(super.getBounds().width + INFO_PADDING, 0);
        this.infoWidget = new MovableLabel(infoPoint, INFO_WIDGET_TEXT);

        // The bounds then cover text, padding and info label, for example 50 + 3 + the info
        // label's width.
        delegate.getBounds().width += INFO_PADDING + this.infoWidget.getBounds().width;
    }

    public void setInfo(final class_2561 text) {
        this.infoWidget.tooltip(text);
    }

    @Override
    public void translate(final int dx, final int dy) {
        super.translate(dx, dy);
        this.infoWidget.translate(dx, dy);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        super.method_25394(graphics, mouseX, mouseY, delta);
        infoWidget.method_25394(graphics, mouseX, mouseY, delta);
        if (infoWidget.containsMouse(mouseX, mouseY)) {
            final Tooltip infoTooltip = infoWidget.getTooltip(
                TooltipContext.of(new Point(mouseX, mouseY),
                class_1792.class_9635.field_51353)
            );
            if (infoTooltip != null) infoTooltip.queue();
        }
    }

    @Override
    public InfoLabel alignedLeft() {
        delegate.leftAligned();
        return this;
    }

    /**
     * Sets the main label's tooltip, which is separate from setInfo, since setInfo sets only the
     * info label's tooltip.
     */
    public InfoLabel mainTooltip(class_2561... lines) {
        delegate.tooltip(lines);
        return this;
    }
}
