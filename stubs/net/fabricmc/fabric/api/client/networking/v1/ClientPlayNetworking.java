// Stand-in for Fabric API: the client's side of custom play packets.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.impl.networking.InMemoryConnection;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

/**
 * Packets go straight to the server's receiver inside this call on the calling thread, not over a
 * network connection as in Fabric.
 */
public final class ClientPlayNetworking {
    public static boolean registerGlobalReceiver(final class_2960 channel, final PlayChannelHandler handler) {
        return InMemoryConnection.CLIENT_RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static void send(final class_2960 channel, final class_2540 buf) {
        InMemoryConnection.toServer(channel, buf);
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
