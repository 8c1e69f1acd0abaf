// Stand-in for REI: keeps the displays plugins add.
package me.shedaniel.rei.api.client.registry.display;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.rei.api.common.display.Display;

public class DisplayRegistry {
    private final List<Display> displays = new ArrayList<>();

    public void add(final Display display) {
        displays.add(display);
    }

    public List<Display> getDisplays() {
        return displays;
    }
}
