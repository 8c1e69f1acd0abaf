package net.braberex.anvil_crushing_recipes.rei.widgets;

import me.shedaniel.rei.api.client.gui.widgets.Tooltip;
import me.shedaniel.rei.api.client.gui.widgets.TooltipContext;
import me.shedaniel.rei.api.client.gui.widgets.WidgetWithBounds;

import org.jetbrains.annotations.Nullable;

/**
 * A widget that can be laid out around (0, 0) first and moved into the display's bounds after.
 */
public interface MovableWidget {
    /**
     * Shifts by an offset, not to an absolute position, so repeated calls add up.
     */
    void translate(int dx, int dy);

    abstract class WithBounds extends WidgetWithBounds implements MovableWidget {
        @Override
        public void translate(final int dx, final int dy) {
            // Subclasses whose bounds are derived from other state override this.
            getBounds().translate(dx, dy);
        }

        @Nullable
        public Tooltip getTooltip(final TooltipContext context) {
            // No tooltip unless a subclass supplies one.
            return null;
        }
    }
}
