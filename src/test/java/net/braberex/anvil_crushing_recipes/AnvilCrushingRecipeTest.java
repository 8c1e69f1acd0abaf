/*
 * Checks that anvil-crushing recipes load from data-pack JSON through TestHost, that a malformed
 * file is reported on standard error and skipped while the valid ones still load, and that a
 * reload replaces the recipe list. It also decodes entity ingredient settings and checks their
 * fall-distance, speed and damage rules. The two JSON constants are shared with CrushingTest and
 * SyncTest.
 */
package net.braberex.anvil_crushing_recipes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.braberex.anvil_crushing_recipes.recipe.ingredient.BlockIngredient;
import net.braberex.anvil_crushing_recipes.recipe.ingredient.EntityIngredient;
import net.braberex.anvil_crushing_recipes.recipe.ingredient.settings.IngredientSettings;

class AnvilCrushingRecipeTest {
    /**
     * A block ingredient with one result stack and no "drop" key; the test below expects drop to
     * default to false.
     */
    static final String STONE_TO_GRAVEL =
        "{\"ingredient\": {\"block\": \"minecraft:stone\"}, \"results\": [{\"id\": \"minecraft:gravel\", \"count\": 2}]}";
    /**
     * An entity ingredient whose entries mix a plain id with a "#" tag, with a minimum fall
     * distance, drop true and no "results" key; the test expects the results to default to an
     * empty list.
     */
    static final String UNDEAD =
        "{\"ingredient\": {\"entity\": {\"entries\": [\"minecraft:zombie\", \"#minecraft:undead\"], \"anvil_fall_distance\": {\"min\": 3}}}, \"drop\": true}";

    @Test
    void dataPackRecipesLoadAndBadFilesAreLoggedAndSkipped() {
        // Standard error is swapped for an in-memory buffer so load errors can be read back, and
        // the finally block restores it even if loading throws, so later output does not end up in
        // this buffer.
        final PrintStream stderr = System.err;
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            // These are written as recipe_0 to recipe_3: the third names a block id that does not
            // exist and the fourth uses an "item" ingredient key, and both are expected to be
            // rejected.
            TestHost.loadRecipes(
                STONE_TO_GRAVEL, UNDEAD,
                "{\"ingredient\": {\"block\": \"minecraft:stonee\"}}",
                "{\"ingredient\": {\"item\": \"minecraft:stone\"}}"
            );
        } finally {
            System.setErr(stderr);
        }

        // Only the two valid files survive, and they keep file order: index 0 comes from recipe_0
        // and index 1 from recipe_1.
        final List<AnvilCrushingRecipe> recipes = AnvilCrushingRecipe.getRecipes();
        assertEquals(2, recipes.size());
        assertInstanceOf(BlockIngredient.class, recipes.get(0).ingredient());
        assertEquals("2 minecraft:gravel", recipes.get(0).results().get(0).toString());
        assertFalse(recipes.get(0).drop());
        assertInstanceOf(EntityIngredient.class, recipes.get(1).ingredient());
        assertTrue(recipes.get(1).drop() && recipes.get(1).results().isEmpty());

        final String errors = log.toString();
        // Each error names the file by its resource id, namespace plus path, and the first also
        // quotes the unknown id.
        assertTrue(errors.contains("test:anvil_crushing/recipe_2.json") && errors.contains("minecraft:stonee"), errors);
        assertTrue(errors.contains("test:anvil_crushing/recipe_3.json"), errors);

        // a reload replaces the list instead of adding to it
        TestHost.loadRecipes(STONE_TO_GRAVEL);
        assertEquals(1, AnvilCrushingRecipe.getRecipes().size());
    }

    @Test
    void settingsFollowTheVanillaAnvil() {
        final IngredientSettings.Entity settings = entitySettings("{\"anvil_fall_distance\": {\"min\": 3}, \"anvil_speed\": {\"min\": 0.6}}");
        // The minimum is inclusive: a fall of 2 fails and exactly 3 passes.
        assertFalse(settings.anvilFallDistance().orElseThrow().test(2));
        assertTrue(settings.anvilFallDistance().orElseThrow().test(3));
        // testSquare takes an already squared speed: 0.25 is 0.5 squared, below the 0.6 minimum;
        // 0.36 is 0.6 squared, on the bound, so it passes.
        assertFalse(settings.anvilSpeed().orElseThrow().testSquare(0.25));
        assertTrue(settings.anvilSpeed().orElseThrow().testSquare(0.36));

        final IngredientSettings.Defaults anvil = IngredientSettings.Defaults.ANVIL;
        // The expected values fit (distance - 1) times the per-distance damage, with a cap: (6 -
        // 1) * 2 = 10 here, (6 - 1) * 4 = 20 next, (30 - 1) * 4 = 116 held at 40, and a max_damage
        // of 15 cuts 20 down to 15.
        assertEquals(10, settings.withDefaults(anvil).getEntityDamage(6));
        assertEquals(20, entitySettings("{\"damage_per_distance\": 4}").withDefaults(anvil).getEntityDamage(6));
        assertEquals(40, entitySettings("{\"damage_per_distance\": 4}").withDefaults(anvil).getEntityDamage(30));
        assertEquals(15, entitySettings("{\"damage_per_distance\": 4, \"max_damage\": 15}").withDefaults(anvil).getEntityDamage(6));
    }

    private static IngredientSettings.Entity entitySettings(String json) {
        // The map codec is turned into a full codec to parse a JSON object, and getOrThrow makes a
        // decode error fail the test.
        return IngredientSettings.Entity.CODEC.codec().parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
    }
}
