// Stand-in for Minecraft ResourceType: server data (client assets left out).
package net.minecraft;

public enum class_3264 {
    field_14190
}
