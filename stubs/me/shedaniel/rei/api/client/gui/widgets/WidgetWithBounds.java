// Stand-in for REI: a widget occupying a rectangle.
package me.shedaniel.rei.api.client.gui.widgets;

import me.shedaniel.math.Rectangle;

public abstract class WidgetWithBounds extends Widget {
    public abstract Rectangle getBounds();

    @Override
    public boolean containsMouse(final double mouseX, final double mouseY) {
        return getBounds().contains(mouseX, mouseY);
    }
}
