// Stand-in for Minecraft ServerPlayNetworkHandler: the server's connection to a player.
package net.minecraft;

public class class_3244 {
}
