package net.braberex.anvil_crushing_recipes;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1540;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_7923;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.braberex.anvil_crushing_recipes.recipe.Crushable;
import net.braberex.anvil_crushing_recipes.recipe.ingredient.BlockIngredient;
import net.braberex.anvil_crushing_recipes.recipe.ingredient.EntityIngredient;
import net.braberex.anvil_crushing_recipes.recipe.ingredient.GenericIngredient;
import net.braberex.anvil_crushing_recipes.recipe.ingredient.settings.IngredientSettings;

/**
 * A data-pack recipe: what the anvil crushes, what drops in its place, and whether the crushed
 * block or entity also drops its own loot.
 */
public record AnvilCrushingRecipe(GenericIngredient<?, ?> ingredient, List<class_1799> results, boolean drop) {
    /**
     * The folder under data/<namespace>/ that recipes are read from. It is also the path of the
     * reload listener's id.
     */
    public static final String DIRECTORY = "anvil_crushing";

    /**
     * Defaults are applied on decoding, so a recipe that leaves out the anvil's damage hits as a
     * vanilla anvil does.
     */
    public static final Codec<AnvilCrushingRecipe> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        GenericIngredient.createCodec()
            .<GenericIngredient<?, ?>>xmap(ingredient -> ingredient.withDefaults(IngredientSettings.Defaults.ANVIL), Function.identity())
            .fieldOf("ingredient").forGetter(AnvilCrushingRecipe::ingredient),
        class_1799.field_24671.listOf().optionalFieldOf("results", List.of()).forGetter(AnvilCrushingRecipe::results),
        Codec.BOOL.optionalFieldOf("drop", false).forGetter(AnvilCrushingRecipe::drop)
    ).apply(instance, AnvilCrushingRecipe::new));

    /**
     * Replaced whole on every reload with an unmodifiable copy. It stays empty until the first
     * reload.
     */
    private static List<AnvilCrushingRecipe> recipes = List.of();

    public static List<AnvilCrushingRecipe> getRecipes() {
        return recipes;
    }

    public ReducedRecipe reduced() {
        // Only the ingredient changes form; results and drop are passed on as they are.
        return new ReducedRecipe(ingredient.packeted(), results, drop);
    }

    public static ReducedRecipe fromBuf(class_2540 buf) {
        return ReducedRecipe.CODEC.decode(buf);
    }

    /**
     * Called when an anvil lands on the server. Each block or entity is crushed by the first
     * recipe that matches it; entities are gathered before the block breaks, so the block's drops
     * are never crushed in the same landing.
     */
    public static void crush(class_1540 anvil, double fallDistance, class_3218 world) {
        // One damage source, shared by every entity hit in this landing.
        final class_1282 damageSource = anvil.method_48923().method_48810(anvil);
        // Kept squared so ranges can compare it without a square root; see Range.testSquare.
        final double speedSquared = anvil.method_18798().method_1027();
        // Gathered before the block is crushed, so items the block drops are not in this list.
        // Entities for which method_7325 is true are left out.
        final List<class_1297> entities = world.method_8333(anvil, anvil.method_5829(), entity -> !entity.method_7325());
        final class_2338 below = anvil.method_24515().method_10074();

        final Crushable.Block block = Crushable.Block.of(world, below, fallDistance, speedSquared);
        // Recipe order decides: the first matching block recipe wins, and later ones are not
        // tried.
        for (final AnvilCrushingRecipe recipe : recipes) {
            if (recipe.ingredient instanceof BlockIngredient ingredient && ingredient.matches(block)) {
                ingredient.crush(below, recipe.drop, world);
                // Each result is copied, so dropping it never changes the stacks the recipe holds.
                recipe.results.forEach(stack -> class_2248.method_9577(world, below, stack.method_7972()));
                break;
            }
        }

        for (final class_1297 entity : entities) {
            final Crushable.Entity crushable = Crushable.Entity.of(entity, fallDistance, speedSquared);
            for (final AnvilCrushingRecipe recipe : recipes) {
                if (recipe.ingredient instanceof EntityIngredient ingredient && ingredient.matches(crushable)) {
                    // Results drop only when tryCrush succeeds. A matched recipe still ends the
                    // search either way, so a later recipe never takes over.
                    if (ingredient.tryCrush(entity, fallDistance, recipe.drop, damageSource, world)) {
                        recipe.results.forEach(stack -> entity.method_5775(world, stack.method_7972()));
                    }
                    break;
                }
            }
        }
    }

    /**
     * The form sent to clients: only what a recipe viewer shows.
     */
    public record ReducedRecipe(GenericIngredient.Packeted<?, ?> ingredient, List<class_1799> results, boolean drop) {
        // plain id and count, which is all a viewer needs of a result
        private static final class_9139<class_2540, class_1799> RESULT_CODEC = class_9139.method_56435(
            class_9135.field_48554, stack -> class_7923.field_41178.method_10221(stack.method_7909()).toString(),
            class_9135.field_49675, class_1799::method_7947,
            (id, count) -> new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(id)), count)
        );
        /**
         * The wire order is ingredient, results, drop, and client and server must use the same
         * order.
         */
        public static final class_9139<class_2540, ReducedRecipe> CODEC = class_9139.method_56436(
            GenericIngredient.Packeted.CODEC, ReducedRecipe::ingredient,
            class_9135.<class_2540, class_1799, List<class_1799>>method_56376(ArrayList::new, RESULT_CODEC), ReducedRecipe::results,
            class_9135.field_48547, ReducedRecipe::drop,
            ReducedRecipe::new
        );
    }

    /**
     * Reads every data/&lt;namespace&gt;/anvil_crushing/*.json of the server's data packs. A file that
     * fails to decode is logged and skipped, so one bad recipe does not cost the others.
     */
    public static class ReloadListener implements SimpleSynchronousResourceReloadListener {
        private static final class_2960 ID = class_2960.method_60655(AnvilCrushingRecipes.MOD_ID, DIRECTORY);

        @Override
        public class_2960 getFabricId() {
            return ID;
        }

        @Override
        public void method_14491(class_3300 manager) {
            final List<AnvilCrushingRecipe> loaded = new ArrayList<>();
            // Only paths ending in .json are read; anything else in the folder is ignored.
            final Map<class_2960, class_3298> resources =
                manager.method_14488(DIRECTORY, id -> id.method_12832().endsWith(".json"));

            resources.forEach((id, resource) -> {
                try (final Reader reader = resource.method_43039()) {
                    // resultOrPartial logs the error but can still hand back a partial recipe,
                    // which is then added.
                    CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(reader))
                        .resultOrPartial(error -> AnvilCrushingRecipes.LOGGER.error(
                            "Couldn't load anvil crushing recipe {}: {}", id, error
                        ))
                        .ifPresent(loaded::add);
                } catch (IOException | JsonParseException exception) {
                    AnvilCrushingRecipes.LOGGER.error("Couldn't read anvil crushing recipe {}", id, exception);
                }
            });

            // Assigned once, after every file is read, so no half-built list is ever visible.
            recipes = List.copyOf(loaded);
            AnvilCrushingRecipes.LOGGER.info("Loaded {} anvil crushing recipes", recipes.size());
        }
    }
}
