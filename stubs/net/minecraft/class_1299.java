// Stand-in for Minecraft EntityType: size, health, loot and a factory for a few vanilla entities.
package net.minecraft;

import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;

/**
 * Only these five types exist, each registered as it is built, with size, health and drops fixed
 * here rather than taken from attributes and loot tables.
 */
public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1309> field_6051 = new class_1299<>("zombie", class_1309::new, 0.6F, 1.95F, 20, "rotten_flesh");
    public static final class_1299<class_1309> field_6137 = new class_1299<>("skeleton", class_1309::new, 0.6F, 1.99F, 20, "bone");
    public static final class_1299<class_1309> field_6093 = new class_1299<>("pig", class_1309::new, 0.9F, 0.9F, 10);
    public static final class_1299<class_1542> field_6052 = new class_1299<>("item", class_1542::new, 0.25F, 0.25F, 0);
    public static final class_1299<class_1540> field_6089 = new class_1299<>("falling_block", class_1540::new, 0.98F, 0.98F, 0);

    private final BiFunction<class_1299<T>, class_1937, T> factory;
    final float width;
    final float height;
    final float maxHealth;
    final List<String> drops;

    private class_1299(String id, BiFunction<class_1299<T>, class_1937, T> factory, float width, float height, float maxHealth, String... drops) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
        this.drops = List.of(drops);
        class_2378.method_10226(class_7923.field_41177, id, this);
    }

    // Living entities have loot tables (the pig's drops nothing here); items and falling blocks have none.
    public Optional<class_5321<class_52>> method_16351() {
        return maxHealth > 0 ? class_52.key(class_7923.field_41177.method_10221(this), "entities/") : Optional.empty();
    }

    public T method_5883(class_1937 world, class_3730 reason) { return factory.apply(this, world); }

    @Override
    public String toString() { return class_7923.field_41177.method_10221(this).toString(); }
}
