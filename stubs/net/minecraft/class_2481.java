// Stand-in for Minecraft NbtByte: a byte NBT value, as booleans are stored.
package net.minecraft;

public final class class_2481 extends class_2514 {
    private class_2481(byte value) { super(value); }

    public static class_2481 method_23234(boolean value) { return new class_2481((byte) (value ? 1 : 0)); }
}
