// Stand-in for Fabric API: one in-memory play connection between a server and the client, packets delivered at once.
package net.fabricmc.fabric.impl.networking;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_634;
import net.minecraft.server.MinecraftServer;

/**
 * Keeps one connection at a time: connect replaces the last one and fires the client join event,
 * and before any connect both directions throw IllegalStateException. Receivers are static and
 * outlive a reconnect, a channel with no receiver drops the packet, and each handler runs inside
 * the sender's call.
 */
public final class InMemoryConnection {
    public static final Map<class_2960, ServerPlayNetworking.PlayChannelHandler> SERVER_RECEIVERS = new HashMap<>();
    public static final Map<class_2960, ClientPlayNetworking.PlayChannelHandler> CLIENT_RECEIVERS = new HashMap<>();
    private static InMemoryConnection current;

    private final MinecraftServer server;
    private final class_3222 player = new class_3222();
    private final class_3244 serverHandler = new class_3244();
    private final class_634 clientHandler = new class_634();

    private InMemoryConnection(final MinecraftServer server) {
        this.server = server;
    }

    public static void connect(final MinecraftServer server) {
        current = new InMemoryConnection(server);
        ClientPlayConnectionEvents.JOIN.invoker()
            .onPlayReady(current.clientHandler, InMemoryConnection::toServer, class_310.method_1551());
    }

    // Each side reads its own copy, as bytes that went over a wire would be.
    public static void toServer(final class_2960 channel, final class_2540 buf) {
        final InMemoryConnection connection = connection();
        final ServerPlayNetworking.PlayChannelHandler handler = SERVER_RECEIVERS.get(channel);
        if (handler != null) {
            handler.receive(connection.server, connection.player, connection.serverHandler, buf.copy(),
                (replyChannel, reply) -> toClient(connection.player, replyChannel, reply));
        }
    }

    public static void toClient(final class_3222 player, final class_2960 channel, final class_2540 buf) {
        final InMemoryConnection connection = connection();
        if (player != connection.player) {
            throw new IllegalArgumentException("player is not connected");
        }
        final ClientPlayNetworking.PlayChannelHandler handler = CLIENT_RECEIVERS.get(channel);
        if (handler != null) {
            handler.receive(class_310.method_1551(), connection.clientHandler, buf.copy(), InMemoryConnection::toServer);
        }
    }

    private static InMemoryConnection connection() {
        if (current == null) {
            throw new IllegalStateException("no client is connected");
        }
        return current;
    }
}
