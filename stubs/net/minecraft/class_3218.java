// Stand-in for Minecraft ServerWorld: the server's world.
package net.minecraft;

import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server) { }

    /**
     * A copy, unlike Minecraft's live view.
     */
    public Iterable<class_1297> method_27909() { return List.copyOf(entities); }
}
