/*
 * Serves recipes on request: when a client sends the listener packet, the handler encodes the
 * recipe list current at that moment and sends it back to that client on the rei_recipes channel,
 * so a request after a reload gets the new list.
 */
package net.braberex.anvil_crushing_recipes;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public final class AnvilCrushingNetworking {
    /**
     * Clients send this, empty, when they want the recipes; only recipe viewers need them.
     */
    public static final class_2960 ANVIL_CRUSHING_LISTENER_PACKET_ID =
        class_2960.method_60655(AnvilCrushingRecipes.MOD_ID, "listener");
    public static final class_2960 ANVIL_CRUSHING_REI_PACKET_ID =
        class_2960.method_60655(AnvilCrushingRecipes.MOD_ID, "rei_recipes");

    private AnvilCrushingNetworking() { }

    static void register() {
        ServerPlayNetworking.registerGlobalReceiver(ANVIL_CRUSHING_LISTENER_PACKET_ID, (server, player, handler, buf, responseSender) -> {
            final class_2540 recipesBuf = PacketByteBufs.create();
            // Each recipe is reduced first, so only the fields a viewer shows are encoded.
            recipesBuf.method_34062(
                AnvilCrushingRecipe.getRecipes().stream().map(AnvilCrushingRecipe::reduced).toList(),
                AnvilCrushingRecipe.ReducedRecipe.CODEC
            );
            responseSender.sendPacket(ANVIL_CRUSHING_REI_PACKET_ID, recipesBuf);
        });
    }
}
