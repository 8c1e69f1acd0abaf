/*
 * Exposes a slot-base panel built for the given rectangle as a movable widget, passing bounds,
 * children and drawing straight to that panel.
 */
package net.braberex.anvil_crushing_recipes.rei.widgets;

import java.util.List;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.widgets.Panel;
import me.shedaniel.rei.api.client.gui.widgets.Widgets;

import net.minecraft.class_332;
import net.minecraft.class_364;

public class MovableSlotBase extends MovableWidget.WithBounds {
    /**
     * Created once in the constructor; every override reads from it.
     */
    private final Panel delegate;
    public MovableSlotBase(Rectangle rectangle) {
        this.delegate = Widgets.createSlotBase(rectangle);
    }

    @Override
    public Rectangle getBounds() {
        return delegate.getBounds();
    }

    @Override
    public List<? extends class_364> method_25396() {
        return delegate.method_25396();
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        delegate.method_25394(graphics, mouseX, mouseY, delta);
    }
}
