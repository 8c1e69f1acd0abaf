// Stand-in for REI: tooltip lines; queue() keeps the last queued tooltip so a run can read it.
package me.shedaniel.rei.api.client.gui.widgets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_2561;

public final class Tooltip {
    private static Tooltip lastQueued;
    private final List<class_2561> lines;

    private Tooltip(final List<class_2561> lines) {
        this.lines = lines;
    }

    public static Tooltip create(final class_2561... texts) {
        return new Tooltip(new ArrayList<>(Arrays.asList(texts)));
    }

    public static Tooltip lastQueued() {
        return lastQueued;
    }

    public Tooltip add(final class_2561 text) {
        lines.add(text);
        return this;
    }

    public List<class_2561> getText() {
        return lines;
    }

    public void queue() {
        lastQueued = this;
    }
}
