// Stand-in for Minecraft Formatting: text colors and modifiers.
package net.minecraft;

public enum class_124 {
    field_1063, field_1056;

    boolean isColor() { return this == field_1063; }
}
