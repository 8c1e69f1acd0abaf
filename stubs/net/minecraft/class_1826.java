// Stand-in for Minecraft SpawnEggItem: an item that names an entity type.
package net.minecraft;

public class class_1826 extends class_1792 {
    private final class_2960 entityType;

    public class_1826(String entityType) { this.entityType = class_2960.method_60654(entityType); }

    public static class_1826 method_8019(class_1299<?> type) {
        return (class_1826) class_7923.field_41178.method_10220()
            .filter(item -> item instanceof class_1826 egg && egg.entityType.equals(class_7923.field_41177.method_10221(type)))
            .findFirst().orElse(null);
    }
}
