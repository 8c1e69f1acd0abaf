// Stand-in for Minecraft NbtEnd: the NBT "no value".
package net.minecraft;

public final class class_2491 implements class_2520 {
}
