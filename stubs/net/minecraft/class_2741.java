// Stand-in for Minecraft Properties: shared block state properties.
package net.minecraft;

import java.util.List;

public final class class_2741 {
    public static final class_2758 field_12550 = class_2758.method_11867("age", 0, 7);
    public static final class_2746 field_12548 = class_2746.method_11825("lit");
    public static final class_2754<class_2350> field_12481 = class_2754.method_11847("facing", class_2350.class, List.of(class_2350.values()));
}
