// Stand-in for Minecraft Window: the game window, 427 px wide when scaled.
package net.minecraft;

public class class_1041 {
    /**
     * Fixed here; the game's value follows window size and GUI scale.
     */
    public int method_4486() { return 427; }
}
