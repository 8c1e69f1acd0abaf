// Stand-in for Minecraft DamageSource: a named cause of damage.
package net.minecraft;

public record class_1282(String method_5525) {
}
