// Stand-in for Minecraft Item, with TooltipContext (class_9635).
package net.minecraft;

public class class_1792 implements class_1935 {
    @Override
    public class_1792 method_8389() { return this; }

    @Override
    public String toString() { return class_7923.field_41178.method_10221(this).toString(); }

    public interface class_9635 {
        /**
         * This context has no methods, unlike the game's.
         */
        class_9635 field_51353 = new class_9635() { };
    }
}
