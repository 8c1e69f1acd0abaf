// Stand-in for Minecraft World: block states in a map (absent = air), block entities, and entities in a list.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class class_1937 {
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    final List<class_1297> entities = new ArrayList<>();
    private final class_8109 damageSources = new class_8109();

    public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.field_10124.method_9564()); }

    /**
     * No neighbour updates or block callbacks run here, unlike the game's setBlockState.
     */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        if (method_8320(pos).method_26204() != state.method_26204()) {
            blockEntities.remove(pos);
            if (state.method_26204().hasBlockEntity) {
                blockEntities.put(pos, new class_2586());
            }
        }
        return blocks.put(pos, state) != state;
    }

    public boolean method_22352(class_2338 pos, boolean drop) {
        final class_2680 state = method_8320(pos);
        if (drop) {
            // Drops one stack of the block's own item, not the game's loot table drops.
            class_2248.method_9577(this, pos, new class_1799(state.method_26204()));
        }
        return method_8501(pos, class_2246.field_10124.method_9564());
    }

    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    public boolean method_8649(class_1297 entity) { return entities.add(entity); }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        return entities.stream().filter(entity -> entity != except && entity.method_5829().method_994(box) && predicate.test(entity)).toList();
    }

    public class_8109 method_48963() { return damageSources; }

    public class_5455 method_30349() { return new class_5455() { }; }
}
