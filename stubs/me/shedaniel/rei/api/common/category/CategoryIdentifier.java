// Stand-in for REI: the identifier of a display category.
package me.shedaniel.rei.api.common.category;

import me.shedaniel.rei.api.common.display.Display;

import net.minecraft.class_2960;

public final class CategoryIdentifier<T extends Display> {
    private final class_2960 identifier;

    private CategoryIdentifier(final class_2960 identifier) {
        this.identifier = identifier;
    }

    public static <T extends Display> CategoryIdentifier<T> of(final String namespace, final String path) {
        return new CategoryIdentifier<>(class_2960.method_60655(namespace, path));
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof CategoryIdentifier<?> category && category.identifier.equals(identifier);
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

    @Override
    public String toString() {
        return identifier.toString();
    }
}
