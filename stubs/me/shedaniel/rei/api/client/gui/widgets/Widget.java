// Stand-in for REI: the base of every widget.
package me.shedaniel.rei.api.client.gui.widgets;

import java.util.List;

import net.minecraft.class_364;
import net.minecraft.class_4068;

public abstract class Widget implements class_364, class_4068 {
    public abstract List<? extends class_364> method_25396();

    public boolean containsMouse(final double mouseX, final double mouseY) {
        return false;
    }
}
