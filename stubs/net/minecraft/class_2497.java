// Stand-in for Minecraft NbtInt: an int NBT value.
package net.minecraft;

public final class class_2497 extends class_2514 {
    private class_2497(int value) { super(value); }

    public static class_2497 method_23247(int value) { return new class_2497(value); }
}
