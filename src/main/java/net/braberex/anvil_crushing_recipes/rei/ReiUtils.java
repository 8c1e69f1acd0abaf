package net.braberex.anvil_crushing_recipes.rei;

import net.minecraft.class_310;

public final class ReiUtils {
    private ReiUtils() {
    }

    /**
     * The width long tooltip text is wrapped to: a third of the scaled window, so a tooltip
     * never covers most of the screen.
     */
    public static int getTooltipWidth() {
        // Integer division rounds down, e.g. a scaled width of 640 gives 213.
        return class_310.method_1551().method_22683().method_4486() / 3;
    }
}
