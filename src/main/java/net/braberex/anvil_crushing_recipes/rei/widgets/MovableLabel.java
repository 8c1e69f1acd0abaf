/*
 * Wraps a REI label so it can be laid out first and moved later. Bounds, drawing and children all
 * come from the one delegate Label. translate shifts the label's point, and the bounds follow from
 * it. The chainable setters return this. getTooltip returns the label's own tooltip lines when
 * some are set, and otherwise falls back to the base class.
 */
package net.braberex.anvil_crushing_recipes.rei.widgets;

import java.util.List;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.widgets.Label;
import me.shedaniel.rei.api.client.gui.widgets.Tooltip;
import me.shedaniel.rei.api.client.gui.widgets.TooltipContext;
import me.shedaniel.rei.api.client.gui.widgets.Widgets;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_364;

import org.jetbrains.annotations.Nullable;

public class MovableLabel extends MovableWidget.WithBounds {
    protected final class_327 font = class_310.method_1551().field_1772;
    protected final Label delegate;

    public MovableLabel(final Point point, final class_2561 text) {
        // Left-aligned from the start, so that a widget placed at the label's point plus its
        // width sits right after the text (InfoLabel places its marker that way).
        this.delegate = Widgets.createLabel(point, text).leftAligned();
    }

    /**
     * The lines are stored on the delegate; getTooltip reads them back from there, so this wrapper
     * keeps no tooltip state of its own.
     */
    public MovableLabel tooltip(final class_2561... lines) {
        delegate.tooltip(lines);
        return this;
    }

    /**
     * The constructor already left-aligns the label, so calling this again only matters if the
     * delegate's alignment was changed through its own API.
     */
    public MovableLabel alignedLeft() {
        delegate.leftAligned();
        return this;
    }

    public Point getPoint() {
        return delegate.getPoint();
    }

    public int getHorizontalAlignment() {
        return delegate.getHorizontalAlignment();
    }

    public class_2561 getMessage() {
        return delegate.getMessage();
    }

    public void setMessage(final class_2561 message) {
        delegate.setMessage(message);
    }

    @Override
    public void translate(final int dx, final int dy) {
        // Moving the point, not just the bounds, keeps subclasses that derive their bounds from
        // the point in place.
        final Point point = delegate.getPoint();
        delegate.setPoint(new Point(point.x + dx, point.y + dy));
    }

    @Override
    public Rectangle getBounds() {
        return delegate.getBounds();
    }

    @Override
    public void method_25394(final class_332 graphics, final int mouseX, final int mouseY, final float delta) {
        delegate.method_25394(graphics, mouseX, mouseY, delta);
    }

    @Override
    public List<? extends class_364> method_25396() {
        // The delegate is the only child, so events passed on to children reach the label itself.
        return List.of(delegate);
    }

    @Nullable
    @Override
    public Tooltip getTooltip(final TooltipContext context) {
        final List<class_2561> lines = delegate.getTooltipLines();
        // A null list means no tooltip was ever set, so the base class's null is returned and
        // nothing shows. Otherwise the stored lines are copied into an array for Tooltip.create.
        return lines == null ? super.getTooltip(context) : Tooltip.create(lines.toArray(class_2561[]::new));
    }
}
