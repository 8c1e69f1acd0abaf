// Stand-in for Minecraft MinecraftServer: a data-pack reload for the tests and the example.
package net.minecraft.server;

import java.nio.file.Path;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_3264;
import net.minecraft.class_6861;

public class MinecraftServer {
    // Stand-in only: reloads server data from one data-pack folder through Fabric's listeners.
    public void reloadResources(Path dataPack) { ResourceManagerHelper.get(class_3264.field_14190).reload(new class_6861(dataPack)); }
}
