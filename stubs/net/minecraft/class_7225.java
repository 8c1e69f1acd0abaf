// Stand-in for Minecraft RegistryWrapper; WrapperLookup is what NBT writing is handed.
package net.minecraft;

public interface class_7225<T> {
    interface class_7874 {
    }
}
