/*
 * Mod entrypoint: on start it registers the reload listener that loads recipes from server data
 * and the handler that sends those loaded recipes to clients that ask.
 */
package net.braberex.anvil_crushing_recipes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_3264;

public class AnvilCrushingRecipes implements ModInitializer {
    public static final String MOD_ID = "anvil_crushing_recipes";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new AnvilCrushingRecipe.ReloadListener());
        AnvilCrushingNetworking.register();
    }
}
