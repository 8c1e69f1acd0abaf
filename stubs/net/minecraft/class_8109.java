// Stand-in for Minecraft DamageSources: makes a world's damage sources.
package net.minecraft;

public class class_8109 {
    public class_1282 method_48827() { return new class_1282("fall"); }

    /**
     * Attacker ignored; Minecraft keeps it.
     */
    public class_1282 method_48810(class_1297 attacker) { return new class_1282("anvil"); }
}
