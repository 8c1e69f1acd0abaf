// Stand-in for REI: factories of item entry stacks.
package me.shedaniel.rei.api.common.util;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.common.entry.EntryStack;

import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_332;
import net.minecraft.class_7923;

public final class EntryStacks {
    private EntryStacks() {
    }

    public static EntryStack<class_1799> of(final class_1935 item) {
        return of(new class_1799(item));
    }

    public static EntryStack<class_1799> of(final class_1799 stack) {
        return new ItemEntry(stack);
    }

    private record ItemEntry(class_1799 stack) implements EntryStack<class_1799> {
        @Override
        public class_1799 getValue() {
            return stack;
        }

        /**
         * Draws nothing in this stub, where REI renders the item.
         */
        @Override
        public void render(final class_332 graphics, final Rectangle bounds, final int mouseX, final int mouseY, final float delta) {
        }

        private String id() {
            return class_7923.field_41178.method_10221(stack.method_7909()).toString();
        }

        // ItemStack compares by identity, while REI compares entries by content, so two stacks of
        // the same item and count are the same entry.
        @Override
        public boolean equals(final Object other) {
            return other instanceof ItemEntry entry && entry.stack.method_7909() == stack.method_7909()
                && entry.stack.method_7947() == stack.method_7947();
        }

        @Override
        public int hashCode() {
            return 31 * stack.method_7909().hashCode() + stack.method_7947();
        }

        @Override
        public String toString() {
            return stack.method_7947() + " " + id();
        }
    }
}
