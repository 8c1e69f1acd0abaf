// Stand-in for Minecraft EnumProperty: a property over enum constants named by StringIdentifiable.
package net.minecraft;

import java.util.List;

public final class class_2754<T extends Enum<T> & class_3542> extends class_2769<T> {
    private class_2754(String name, List<T> values) { super(name, values); }

    public static <T extends Enum<T> & class_3542> class_2754<T> method_11847(String name, Class<T> type, List<T> values) {
        return new class_2754<>(name, values);
    }

    @Override
    public String method_11901(T value) { return value.method_15434(); }
}
