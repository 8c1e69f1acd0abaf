// Stand-in for REI: an entry slot; it shows its first entry and keeps all of them.
package me.shedaniel.rei.api.client.gui.widgets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.common.entry.EntryStack;

import net.minecraft.class_332;
import net.minecraft.class_364;

public class Slot extends WidgetWithBounds {
    private final Rectangle bounds;
    private final List<EntryStack<?>> entries = new ArrayList<>();
    private boolean backgroundEnabled = true;
    private boolean interactable = true;

    Slot(final Rectangle bounds) {
        this.bounds = bounds;
    }

    public Slot entry(final EntryStack<?> stack) {
        entries.add(stack);
        return this;
    }

    public Slot entries(final Collection<? extends EntryStack<?>> stacks) {
        entries.addAll(stacks);
        return this;
    }

    public Slot clearEntries() {
        entries.clear();
        return this;
    }

    public List<EntryStack<?>> getEntries() {
        return entries;
    }

    /**
     * This stub returns the first entry, or null when there are none, where REI cycles through the
     * entries over time.
     */
    public EntryStack<?> getCurrentEntry() {
        return entries.isEmpty() ? null : entries.get(0);
    }

    public void setBackgroundEnabled(final boolean backgroundEnabled) {
        this.backgroundEnabled = backgroundEnabled;
    }

    public Slot interactable(final boolean interactable) {
        this.interactable = interactable;
        return this;
    }

    @Override
    public Rectangle getBounds() {
        return bounds;
    }

    /**
     * Unlike REI's slot, this stub draws neither background nor entry.
     */
    @Override
    public void method_25394(final class_332 graphics, final int mouseX, final int mouseY, final float delta) {
    }

    @Override
    public List<? extends class_364> method_25396() {
        return List.of();
    }
}
