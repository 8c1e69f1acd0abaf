/*
 * Slot widget drawn on a result-slot background panel instead of its own background. The panel,
 * created at the given point, supplies the bounds, is drawn first beneath the slot, and moves with
 * the slot in translate. The builder-style overrides forward to the delegate and return this type
 * for chaining.
 */
package net.braberex.anvil_crushing_recipes.rei.widgets;

import java.util.Collection;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.widgets.Panel;
import me.shedaniel.rei.api.client.gui.widgets.Widgets;
import me.shedaniel.rei.api.common.entry.EntryStack;

import net.minecraft.class_332;

public class MovableOutputSlotWidget extends MovableSlotWidget {
    protected final Panel background;

    public MovableOutputSlotWidget(Point point) {
        super(point);
        // The delegate's own background is turned off so that only the result-slot panel shows
        // behind it.
        this.delegate.setBackgroundEnabled(false);
        this.background = (Panel) Widgets.createResultSlotBackground(point);
    }

    @Override
    public void translate(int dx, int dy) {
        // this.getBounds() is the panel's rectangle and super.getBounds() is the slot's, so both
        // must move to stay aligned.
        this.getBounds().translate(dx, dy);
        super.getBounds().translate(dx, dy);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        this.background.method_25394(graphics, mouseX, mouseY, delta);
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    @Override
    public Rectangle getBounds() {
        return this.background.getBounds();
    }

    @Override
    public MovableOutputSlotWidget interactable(boolean interactable) {
        this.delegate.interactable(interactable);
        return this;
    }

    @Override
    public MovableOutputSlotWidget clearEntries() {
        this.delegate.clearEntries();
        return this;
    }

    @Override
    public MovableOutputSlotWidget entry(EntryStack<?> stack) {
        this.delegate.entry(stack);
        return this;
    }

    @Override
    public MovableOutputSlotWidget entries(Collection<? extends EntryStack<?>> stacks) {
        this.delegate.entries(stacks);
        return this;
    }

}
