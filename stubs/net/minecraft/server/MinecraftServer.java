// Stand-in for Minecraft MinecraftServer: one overworld, and a data-pack reload for the example.
package net.minecraft.server;

import java.nio.file.Path;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_3218;
import net.minecraft.class_3264;
import net.minecraft.class_6861;

public class MinecraftServer {
    private final class_3218 overworld = new class_3218(this);

    public class_3218 method_30002() { return overworld; }

    // Stand-in only: reloads server data from one data-pack folder through Fabric's listeners.
    public void reloadResources(Path dataPack) { ResourceManagerHelper.get(class_3264.field_14190).reload(new class_6861(dataPack)); }
}
