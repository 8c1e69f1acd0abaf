// Stand-in for Minecraft DrawContext: where rendering would draw; draws nothing.
package net.minecraft;

public class class_332 {
}
