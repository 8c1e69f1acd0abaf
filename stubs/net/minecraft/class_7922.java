// Stand-in for Minecraft DefaultedRegistry: a registry that answers unknown ids with a default entry.
package net.minecraft;

public interface class_7922<T> extends class_2378<T> {
}
