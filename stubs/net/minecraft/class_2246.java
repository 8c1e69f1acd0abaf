// Stand-in for Minecraft Blocks: a few vanilla blocks.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air", "air", false);
    public static final class_2248 field_10340 = register("stone", "stone", false);
    public static final class_2248 field_10566 = register("dirt", "dirt", false);
    public static final class_2248 field_10255 = register("gravel", "gravel", false);
    public static final class_2248 field_10445 = register("cobblestone", "cobblestone", false);
    public static final class_2248 field_10293 = register("wheat", "wheat_seeds", false, class_2741.field_12550);
    public static final class_2248 field_10181 = register("furnace", "furnace", true, class_2741.field_12481, class_2741.field_12548);
    /**
     * The game's chest also has type and waterlogged properties; this one has only facing.
     */
    public static final class_2248 field_10034 = register("chest", "chest", true, class_2741.field_12481);
    public static final class_2248 field_10535 = register("anvil", "anvil", false, class_2741.field_12481);

    private static class_2248 register(String id, String item, boolean hasBlockEntity, class_2769<?>... properties) {
        return class_2378.method_10226(class_7923.field_41175, id, new class_2248(item, hasBlockEntity, properties));
    }
}
