// Stand-in for Fabric API: the server's side of custom play packets.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.InMemoryConnection;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/**
 * Sends run the client's receiver inside this call, and a player other than the single connected
 * one throws IllegalArgumentException, where Fabric sends to that player.
 */
public final class ServerPlayNetworking {
    public static boolean registerGlobalReceiver(final class_2960 channel, final PlayChannelHandler handler) {
        return InMemoryConnection.SERVER_RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static void send(final class_3222 player, final class_2960 channel, final class_2540 buf) {
        InMemoryConnection.toClient(player, channel, buf);
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}
