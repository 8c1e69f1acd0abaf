// Stand-in for REI: a background panel; it only keeps its bounds.
package me.shedaniel.rei.api.client.gui.widgets;

import java.util.List;

import me.shedaniel.math.Rectangle;

import net.minecraft.class_332;
import net.minecraft.class_364;

public class Panel extends WidgetWithBounds {
    private final Rectangle bounds;

    Panel(final Rectangle bounds) {
        this.bounds = bounds;
    }

    @Override
    public Rectangle getBounds() {
        return bounds;
    }

    /**
     * Draws nothing in this stub, where REI's panel renders a background.
     */
    @Override
    public void method_25394(final class_332 graphics, final int mouseX, final int mouseY, final float delta) {
    }

    @Override
    public List<? extends class_364> method_25396() {
        return List.of();
    }
}
