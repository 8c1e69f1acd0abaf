// Stand-in for Minecraft ItemStack: an item and a count.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Item and count are final and there are no components, unlike the game's mutable stack.
 */
public final class class_1799 {
    public static final Codec<class_1799> field_24671 = RecordCodecBuilder.create(instance -> instance.group(
        class_7923.field_41178.method_39673().fieldOf("id").forGetter(class_1799::method_7909),
        Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(class_1799::method_7947)
    ).apply(instance, class_1799::new));

    private final class_1792 item;
    private final int count;

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item.method_8389();
        this.count = count;
    }

    public class_1792 method_7909() { return item; }

    public int method_7947() { return count; }

    public boolean method_7960() { return item == class_1802.field_8162 || count <= 0; }

    public class_1799 method_7972() { return new class_1799(item, count); }

    @Override
    public String toString() { return count + " " + item; }
}
