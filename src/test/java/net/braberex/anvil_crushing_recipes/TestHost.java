package net.braberex.anvil_crushing_recipes;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1540;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Does the host's part for the tests: the main entrypoints run once per test JVM, as in a game,
 * and each test loads its own recipes into a fresh world.
 */
final class TestHost {
    /**
     * One server for all tests; each loadRecipes replaces its data.
     */
    static final MinecraftServer SERVER = new MinecraftServer();

    static {
        // A static block, so the main entrypoints run once, when TestHost is first used.
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
    }

    private TestHost() { }

    /**
     * Writes each JSON as data/test/anvil_crushing/recipe_N.json of a new data pack and reloads
     * the server's data from it.
     */
    static void loadRecipes(String... recipes) {
        try {
            // The temp directory is the pack root; the three getParent calls below climb back to
            // it from anvil_crushing.
            final Path directory = Files.createTempDirectory("datapack").resolve("data/test/anvil_crushing");
            Files.createDirectories(directory);
            for (int i = 0; i < recipes.length; i++) {
                // Numbered from 0, which the log checks in AnvilCrushingRecipeTest rely on.
                Files.writeString(directory.resolve("recipe_" + i + ".json"), recipes[i]);
            }
            SERVER.reloadResources(directory.getParent().getParent().getParent());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    static class_3218 newWorld() {
        return new class_3218(SERVER);
    }

    /**
     * Lands an anvil on top of pos as if it had fallen fallDistance blocks from rest.
     */
    static void dropAnvil(class_3218 world, class_2338 pos, double fallDistance) {
        final class_2338 above = pos.method_10084();
        world.method_8501(above, class_2246.field_10535.method_9564());
        final class_1540 anvil = class_1540.method_40005(world, above, class_2246.field_10535.method_9564());
        anvil.field_6017 = fallDistance;
        // Speed squared is 0.08 times the distance: a fall of 4 gives 0.32, about 0.57 per tick,
        // and anvil_speed min 0.6 needs a fall of 4.5.
        anvil.method_18799(new class_243(0, -Math.sqrt(0.08 * fallDistance), 0));
        while (!anvil.method_31481()) anvil.method_5773();
    }

    /**
     * Item ids with counts, in the order they were dropped.
     */
    static List<String> droppedItems(class_3218 world) {
        final List<String> items = new ArrayList<>();
        for (final class_1297 entity : world.method_27909()) {
            if (entity instanceof class_1542 item) {
                final class_1799 stack = item.method_6983();
                items.add(stack.method_7947() + " " + class_7923.field_41178.method_10221(stack.method_7909()));
            }
        }
        return items;
    }
}
