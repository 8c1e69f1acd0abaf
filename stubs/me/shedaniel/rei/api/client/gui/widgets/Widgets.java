// Stand-in for REI: factories of the built-in widgets.
package me.shedaniel.rei.api.client.gui.widgets;

import java.util.List;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.Renderer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_364;

public final class Widgets {
    private Widgets() {
    }

    public static Label createLabel(final Point point, final class_2561 text) {
        return new Label(point, text);
    }

    public static Slot createSlot(final Point point) {
        return new Slot(new Rectangle(point.x - 1, point.y - 1, 18, 18));
    }

    public static Panel createSlotBase(final Rectangle rectangle) {
        return new Panel(rectangle);
    }

    /**
     * This stub gives a plain panel that draws nothing, where REI draws a large slot background.
     */
    public static Widget createResultSlotBackground(final Point point) {
        return createSlotBase(new Rectangle(point.x - 5, point.y - 5, 26, 26));
    }

    public static Panel createRecipeBase(final Rectangle rectangle) {
        return new Panel(rectangle);
    }

    public static WidgetWithBounds wrapRenderer(final Rectangle bounds, final Renderer renderer) {
        return new RendererWidget(bounds, renderer);
    }

    public static final class RendererWidget extends WidgetWithBounds {
        private final Rectangle bounds;
        private final Renderer renderer;

        private RendererWidget(final Rectangle bounds, final Renderer renderer) {
            this.bounds = bounds;
            this.renderer = renderer;
        }

        @Override
        public Rectangle getBounds() {
            return bounds;
        }

        @Override
        public void method_25394(final class_332 graphics, final int mouseX, final int mouseY, final float delta) {
            renderer.render(graphics, bounds, mouseX, mouseY, delta);
        }

        @Override
        public List<? extends class_364> method_25396() {
            return renderer instanceof class_364 element ? List.of(element) : List.of();
        }
    }
}
