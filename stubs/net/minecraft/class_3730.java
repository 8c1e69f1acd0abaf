// Stand-in for Minecraft SpawnReason: why an entity was created.
package net.minecraft;

public enum class_3730 {
    field_16465
}
