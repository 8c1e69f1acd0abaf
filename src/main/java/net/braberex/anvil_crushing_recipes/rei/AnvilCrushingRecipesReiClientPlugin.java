/*
 * On the client, this plugin asks the server for anvil crushing recipes on every join by sending
 * an empty listener packet. It keeps the recipe list the server sends back, and turns each stored
 * recipe into a display whenever REI registers displays. The static block sets up the join hook
 * and packet receiver once, when the class loads, and the registration methods read the shared
 * recipes field.
 */
package net.braberex.anvil_crushing_recipes.rei;

import java.util.List;

import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.category.CategoryRegistry;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.braberex.anvil_crushing_recipes.AnvilCrushingNetworking;
import net.braberex.anvil_crushing_recipes.AnvilCrushingRecipe;

@Environment(EnvType.CLIENT)
public class AnvilCrushingRecipesReiClientPlugin implements REIClientPlugin {
    public static final CategoryIdentifier<AnvilCrushingRecipeDisplay> ANVIL_CRUSHING_CATEGORY =
        CategoryIdentifier.of("anvil_crushing_recipes", "plugins/anvil_crushing");

    /**
     * Written by the packet receiver on the network thread and read by registerDisplays on the
     * client thread, hence volatile. It stays null until the first recipe packet arrives.
     */
    private static volatile List<AnvilCrushingRecipe.ReducedRecipe> recipes;

    /**
     * Checked once at class load, so a mod loaded later would not change it.
     */
    public static final boolean RER_LOADED = FabricLoader.getInstance().isModLoaded("roughlyenoughresources");

    static {
        // Static registration ties both handlers to the class rather than to a plugin instance, so
        // they are registered only once.
        ClientPlayConnectionEvents.JOIN.register(AnvilCrushingRecipesReiClientPlugin::becomeListener);

        ClientPlayNetworking.registerGlobalReceiver(
            AnvilCrushingNetworking.ANVIL_CRUSHING_REI_PACKET_ID,
            AnvilCrushingRecipesReiClientPlugin::reiListener
        );
    }


    private static void becomeListener(class_634 handler, PacketSender sender, class_310 client) {
        ClientPlayNetworking.send(AnvilCrushingNetworking.ANVIL_CRUSHING_LISTENER_PACKET_ID, PacketByteBufs.empty());
    }

    private static void reiListener(
        class_310 client,
        class_634 handler,
        class_2540 buf,
        PacketSender sender
    ) {
        // Assigning a whole new list means registerDisplays sees either the previous list or the
        // complete new one, never one half filled.
        recipes = buf.method_34066(AnvilCrushingRecipe::fromBuf);
    }

    @Override
    public void registerCategories(CategoryRegistry registry) {
        registry.add(new AnvilCrushingCategory());

        // This hides the plus button on this category's displays.
        registry.removePlusButton(ANVIL_CRUSHING_CATEGORY);

        registry.addWorkstations(
            ANVIL_CRUSHING_CATEGORY,
            AnvilCrushingCategory.ANVIL_RENDERER);
    }

    @Override
    public void registerDisplays(DisplayRegistry registry) {
        // recipes stay unset until the server has sent them
        if (recipes == null) return;
        // A packet that arrives after this has run only shows up once REI calls registerDisplays
        // again.
        for (AnvilCrushingRecipe.ReducedRecipe recipe :
            recipes) registry.add(new AnvilCrushingRecipeDisplay(recipe));
    }
}
