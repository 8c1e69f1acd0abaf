package net.braberex.anvil_crushing_recipes.util;

public final class Util {
    private Util() {
    }

    /**
     * The larger half of {@code n}: 7 gives 4, so the halves on both sides of a centred item add
     * up to {@code n}.
     */
    public static int greaterHalf(final int n) {
        return n - n / 2;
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
