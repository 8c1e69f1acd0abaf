// Stand-in for Minecraft NbtElement: any NBT value.
package net.minecraft;

public interface class_2520 {
}
