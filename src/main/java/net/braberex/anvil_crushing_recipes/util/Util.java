/*
 * Holds MaxInt, a mutable running maximum that starts at a given value and only grows when update
 * is called with a larger value.
 */
package net.braberex.anvil_crushing_recipes.util;

public final class Util {
    private Util() {
    }

    public static final class MaxInt {
        private int max;

        public MaxInt(final int initial) {
            this.max = initial;
        }

        public void update(final int value) {
            max = Math.max(max, value);
        }

        public int get() {
            return max;
        }
    }
}
