/*
 * Wraps a REI slot so it can be placed around the origin and moved into the display afterwards.
 * Bounds, drawing and children all come from the one delegate Slot. The chainable setters pass
 * entries and interactivity on to the delegate and return this. Moving uses the inherited
 * WithBounds translate, which shifts the slot's bounds rectangle in place.
 */
package net.braberex.anvil_crushing_recipes.rei.widgets;

import java.util.Collection;
import java.util.List;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.widgets.Slot;
import me.shedaniel.rei.api.client.gui.widgets.Widgets;
import me.shedaniel.rei.api.common.entry.EntryStack;

import net.minecraft.class_332;
import net.minecraft.class_364;

public class MovableSlotWidget extends MovableWidget.WithBounds {
    protected final Slot delegate;

    public MovableSlotWidget(final Point point) {
        this.delegate = Widgets.createSlot(point);
    }

    /**
     * Gives access to the delegate for Slot methods this wrapper does not forward; any change made
     * through it also shows in this widget's bounds and drawing.
     */
    public Slot getSlot() {
        return delegate;
    }

    public MovableSlotWidget interactable(final boolean interactable) {
        delegate.interactable(interactable);
        return this;
    }

    public MovableSlotWidget clearEntries() {
        delegate.clearEntries();
        return this;
    }

    public MovableSlotWidget entry(final EntryStack<?> stack) {
        delegate.entry(stack);
        return this;
    }

    public MovableSlotWidget entries(final Collection<? extends EntryStack<?>> stacks) {
        delegate.entries(stacks);
        return this;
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
        return List.of(delegate);
    }
}
