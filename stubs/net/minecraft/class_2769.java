// Stand-in for Minecraft Property: a named block state property and its values.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected class_2769(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String method_11899() { return name; }

    public List<T> method_11898() { return values; }

    public String method_11901(T value) { return value.toString(); }

    public Optional<T> method_11900(String name) { return values.stream().filter(value -> method_11901(value).equals(name)).findFirst(); }
}
