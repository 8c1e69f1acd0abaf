// Stand-in for REI: one shown entry (here always an item stack).
package me.shedaniel.rei.api.common.entry;

import me.shedaniel.rei.api.client.gui.Renderer;

import net.minecraft.class_2561;

public interface EntryStack<T> extends Renderer {
    T getValue();

    class_2561 asFormattedText();
}
