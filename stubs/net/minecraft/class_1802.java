// Stand-in for Minecraft Items: a few vanilla items.
package net.minecraft;

/**
 * Stone, anvil and dirt are plain items here, not the game's block items.
 */
public final class class_1802 {
    public static final class_1792 field_8162 = register("air", new class_1792());
    public static final class_1792 field_20391 = register("stone", new class_1792());
    public static final class_1792 field_8782 = register("anvil", new class_1792());

    static {
        for (final String id : "dirt gravel cobblestone wheat_seeds wheat furnace chest rotten_flesh bone".split(" ")) {
            register(id, new class_1792());
        }
        for (final String entity : new String[] {"zombie", "skeleton", "pig"}) {
            register(entity + "_spawn_egg", new class_1826(entity));
        }
    }

    private static class_1792 register(String id, class_1792 item) { return class_2378.method_10226(class_7923.field_41178, id, item); }
}
