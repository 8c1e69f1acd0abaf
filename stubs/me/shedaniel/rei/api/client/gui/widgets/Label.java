// Stand-in for REI: a text label with alignment and an optional tooltip shown on hover.
package me.shedaniel.rei.api.client.gui.widgets;

import java.util.List;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_364;

public class Label extends WidgetWithBounds {
    public static final int LEFT_ALIGNED = -1;
    public static final int CENTER = 0;
    public static final int RIGHT_ALIGNED = 1;

    private final class_327 font = class_310.method_1551().field_1772;
    // Kept, not rebuilt on each call, because callers widen it in place; a new point or
    // alignment moves it, a new message resizes it.
    private final Rectangle bounds = new Rectangle();
    private Point point;
    private class_2561 message;
    private int horizontalAlignment = CENTER;
    private List<class_2561> tooltipLines;

    Label(final Point point, final class_2561 message) {
        this.point = point;
        setMessage(message);
    }

    public Label leftAligned() {
        horizontalAlignment = LEFT_ALIGNED;
        bounds.x = boundsX();
        return this;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(final Point point) {
        this.point = point;
        bounds.x = boundsX();
        bounds.y = point.y - 5;
    }

    public class_2561 getMessage() {
        return message;
    }

    public void setMessage(final class_2561 message) {
        this.message = message;
        bounds.x = boundsX();
        bounds.y = point.y - 5;
        bounds.width = textWidth() + 2;
        bounds.height = 14;
    }

    public Label tooltip(final class_2561... lines) {
        tooltipLines = List.of(lines);
        return this;
    }

    public List<class_2561> getTooltipLines() {
        return tooltipLines;
    }

    private int textWidth() {
        return message == null ? 0 : font.method_27525(message);
    }

    private int boundsX() {
        return switch (horizontalAlignment) {
            case LEFT_ALIGNED -> point.x - 1;
            case RIGHT_ALIGNED -> point.x - textWidth() - 1;
            default -> point.x - textWidth() / 2 - 1;
        };
    }

    @Override
    public Rectangle getBounds() {
        return bounds;
    }

    /**
     * Unlike REI, whose label draws its message, this stub draws nothing and only queues the hover
     * tooltip.
     */
    @Override
    public void method_25394(final class_332 graphics, final int mouseX, final int mouseY, final float delta) {
        if (tooltipLines != null && containsMouse(mouseX, mouseY)) {
            Tooltip.create(tooltipLines.toArray(class_2561[]::new)).queue();
        }
    }

    @Override
    public List<? extends class_364> method_25396() {
        return List.of();
    }
}
