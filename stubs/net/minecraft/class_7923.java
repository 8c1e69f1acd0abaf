// Stand-in for Minecraft Registries: the block, item and entity type registries with a few vanilla entries.
package net.minecraft;

public final class class_7923 {
    public static final class_7922<class_2248> field_41175 = new class_2348<>("air", class_7924.field_41254).tag("anvil", "anvil");
    public static final class_7922<class_1792> field_41178 = new class_2348<>("air", class_7924.field_41197);
    public static final class_7922<class_1299<?>> field_41177 = new class_2348<>("pig", class_7924.field_41266).tag("undead", "zombie", "skeleton");

    // Loading the content classes registers their entries; none reads another's fields while loading.
    static {
        final Object[] entries = {class_2246.field_10124, class_1802.field_8162, class_1299.field_6051};
    }
}
