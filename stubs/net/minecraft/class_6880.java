// Stand-in for Minecraft RegistryEntry: holds a registry value.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();
}
