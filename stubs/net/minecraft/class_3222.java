// Stand-in for Minecraft ServerPlayerEntity: a player on the server.
package net.minecraft;

public class class_3222 {
}
