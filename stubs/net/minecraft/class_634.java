// Stand-in for Minecraft ClientPlayNetworkHandler: the client's play connection.
package net.minecraft;

public class class_634 {
}
