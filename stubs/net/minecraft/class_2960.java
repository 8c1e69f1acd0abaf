// Stand-in for Minecraft Identifier: a "namespace:path" id with vanilla's character rules.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public record class_2960(String method_12836, String method_12832) {
    public static final Codec<class_2960> field_25139 = Codec.STRING.comapFlatMap(class_2960::method_29186, class_2960::toString);

    public class_2960 {
        // Throws IllegalArgumentException here; the game throws InvalidIdentifierException.
        if (!method_12836.matches("[a-z0-9_.-]*") || !method_12832.matches("[a-z0-9/._-]*")) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in location: " + method_12836 + ":" + method_12832);
        }
    }

    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }

    public static class_2960 method_60654(String id) {
        final int colon = id.indexOf(':');
        return new class_2960(colon < 1 ? "minecraft" : id.substring(0, colon), id.substring(colon + 1));
    }

    public static class_2960 method_12829(String id) {
        try {
            return method_60654(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static DataResult<class_2960> method_29186(String id) {
        try {
            return DataResult.success(method_60654(id));
        } catch (IllegalArgumentException e) {
            return DataResult.error(() -> "Not a valid resource location: " + id + " " + e.getMessage());
        }
    }

    @Override
    public String toString() { return method_12836 + ":" + method_12832; }
}
