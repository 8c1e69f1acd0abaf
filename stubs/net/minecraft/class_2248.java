// Stand-in for Minecraft Block: a block type with its states, item and loot.
package net.minecraft;

public class class_2248 extends class_4970 implements class_1935 {
    private final class_2960 itemId;
    final boolean hasBlockEntity;
    private final class_2689<class_2248, class_2680> stateManager;

    public class_2248(String itemId, boolean hasBlockEntity, class_2769<?>... properties) {
        this.itemId = class_2960.method_60654(itemId);
        this.hasBlockEntity = hasBlockEntity;
        this.stateManager = new class_2689<>(this, class_2680::new, properties);
    }

    /**
     * Drops at a fixed spot with no random offset or game rule check, unlike the game.
     */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        if (!stack.method_7960()) {
            world.method_8649(new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.375, pos.method_10260() + 0.5, stack));
        }
    }

    // Vanilla blocks start with their boolean properties (lit) false.
    public final class_2680 method_9564() {
        final class_2680 first = stateManager.method_11662().get(0);
        return first.method_28501().contains(class_2741.field_12548) ? first.method_11657(class_2741.field_12548, false) : first;
    }

    public class_2689<class_2248, class_2680> method_9595() { return stateManager; }

    @Override
    public class_1792 method_8389() { return class_7923.field_41178.method_63535(itemId); }

    @Override
    public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }
}
