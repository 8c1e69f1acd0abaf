// Stand-in for Minecraft Element: a GUI element.
package net.minecraft;

public interface class_364 {
}
