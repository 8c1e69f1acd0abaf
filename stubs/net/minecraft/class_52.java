// Stand-in for Minecraft LootTable: only its registry keys are used.
package net.minecraft;

import java.util.Optional;

public class class_52 {
    static Optional<class_5321<class_52>> key(class_2960 id, String prefix) {
        return Optional.of(class_5321.method_29179(class_5321.method_29180(class_2960.method_60654("loot_table")),
            class_2960.method_60655(id.method_12836(), prefix + id.method_12832())));
    }
}
