/*
 * Runs whole crushes end to end. Each case reloads the recipes, builds a fresh world, places a
 * block at POS or stands an entity on top of it, and drops an anvil onto it through TestHost. It
 * then reads what is left: the dropped item stacks as "count id" strings, or the block now at POS.
 * Since every load replaces the list, only the latest recipes apply to each step.
 */
package net.braberex.anvil_crushing_recipes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2519;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3730;

/**
 * Anvils land through the stand-in falling block entity, so these go through the mod's mixins.
 */
class CrushingTest {
    /**
     * The target block goes here, entities stand at y = 1 on top of it, and TestHost places the
     * anvil one block above.
     */
    private static final class_2338 POS = new class_2338(0, 0, 0);

    @Test
    void anvilCrushesMatchingBlocks() {
        TestHost.loadRecipes(AnvilCrushingRecipeTest.STONE_TO_GRAVEL);
        // A block that no recipe matches yields no items at all, so any item that appears comes
        // from the crush.
        assertEquals(List.of("2 minecraft:gravel"), crushBlock(class_2246.field_10340.method_9564(), 4));
        assertEquals(List.of(), crushBlock(class_2246.field_10566.method_9564(), 4));

        TestHost.loadRecipes(AnvilCrushingRecipeTest.STONE_TO_GRAVEL.replace("}]}", "}], \"drop\": true}"));
        // With drop set, the crushed block's own drop is listed before the recipe results.
        assertEquals(List.of("1 minecraft:stone", "2 minecraft:gravel"), crushBlock(class_2246.field_10340.method_9564(), 4));
    }

    @Test
    void anvilCrushesMatchingEntities() {
        // The JSON is left unclosed so each case can close it with or without a "drop" key.
        final String zombie = "{\"ingredient\": {\"entity\": \"minecraft:zombie\"}, \"results\": [{\"id\": \"minecraft:bone\"}]";
        TestHost.loadRecipes(zombie + "}");
        // Without drop, only the recipe result appears and none of the zombie's own loot; with
        // drop, its loot comes before the result.
        assertEquals(List.of("1 minecraft:bone"), crushZombie(12));

        TestHost.loadRecipes(zombie + ", \"drop\": true}");
        assertEquals(List.of("1 minecraft:rotten_flesh", "1 minecraft:bone"), crushZombie(12));

        // 3 from the recipe and 6 from the anvil itself leave the zombie alive
        TestHost.loadRecipes("{\"ingredient\": {\"entity\": {\"entries\": \"minecraft:zombie\", \"damage_per_distance\": 1}}, \"results\": [{\"id\": \"minecraft:bone\"}]}");
        // A zombie that survives the hit yields no recipe results, so results only appear once the
        // entity is killed.
        assertEquals(List.of(), crushZombie(4));

        // not living: the item takes the hit through plain damage
        TestHost.loadRecipes("{\"ingredient\": {\"entity\": \"minecraft:item\"}, \"results\": [{\"id\": \"minecraft:gravel\"}]}");
        final class_3218 world = TestHost.newWorld();
        world.method_8501(POS, class_2246.field_10566.method_9564());
        // The item entity rests at y = 1 on the dirt at POS, where the anvil lands.
        final class_1542 item = new class_1542(world, 0.5, 1, 0.5, new class_1799(class_1802.field_20391));
        world.method_8649(item);
        TestHost.dropAnvil(world, POS, 4);
        assertFalse(item.method_5805());
        // The only stack left is the recipe's result, not the original item.
        assertEquals(List.of("1 minecraft:gravel"), TestHost.droppedItems(world));
    }

    @Test
    void filtersAndFallDistanceDecideTheMatch() {
        TestHost.loadRecipes("{\"ingredient\": {\"block\": {\"entries\": \"minecraft:stone\", \"anvil_fall_distance\": {\"min\": 3}}}}");
        // At a fall of 2 the block stays; at 3, the inclusive minimum, it is replaced by
        // field_10124, the block a crushed position is left with.
        assertEquals(class_2246.field_10340, crushedInto(class_2246.field_10340.method_9564(), 2));
        assertEquals(class_2246.field_10124, crushedInto(class_2246.field_10340.method_9564(), 3));

        TestHost.loadRecipes("{\"ingredient\": {\"block\": {\"entries\": {\"id\": \"minecraft:wheat\", \"state\": {\"all_properties\": {\"age\": \"7\"}}}}}}");
        final class_2680 wheat = class_2246.field_10293.method_9564();
        // The state filter needs age 7, so age 6 stays in place.
        assertEquals(class_2246.field_10293, crushedInto(wheat.method_11657(class_2741.field_12550, 6), 4));
        assertEquals(class_2246.field_10124, crushedInto(wheat.method_11657(class_2741.field_12550, 7), 4));

        TestHost.loadRecipes("{\"ingredient\": {\"block\": {\"entries\": \"minecraft:chest\", \"nbt\": {\"all_compound_entries\": {\"CustomName\": {\"exact_string\": \"crush me\"}}}}}}");
        // A chest with no name fails the NBT filter and stays.
        assertEquals(class_2246.field_10034, crushedInto(class_2246.field_10034.method_9564(), 4));
        final class_3218 world = TestHost.newWorld();
        world.method_8501(POS, class_2246.field_10034.method_9564());
        final class_2487 nbt = new class_2487();
        nbt.method_10566("CustomName", class_2519.method_23256("crush me"));
        // The name is written into the block entity's data before the anvil falls, because the
        // filter matches against that data.
        world.method_8321(POS).method_11014(nbt, world.method_30349());
        TestHost.dropAnvil(world, POS, 4);
        assertEquals(class_2246.field_10124, world.method_8320(POS).method_26204());

        TestHost.loadRecipes("{\"ingredient\": {\"entity\": {\"entries\": \"minecraft:zombie\", \"nbt\": {\"all_compound_entries\": {\"Health\": {\"max_inclusive\": 10}}}}}, \"results\": [{\"id\": \"minecraft:bone\"}]}");
        // Health 20 is above the inclusive maximum of 10 and yields nothing; health 5 matches.
        assertEquals(List.of(), crushZombie(4, 20));
        assertEquals(List.of("1 minecraft:bone"), crushZombie(4, 5));
    }

    /**
     * Returns the items dropped after the crush, in drop order.
     */
    private static List<String> crushBlock(class_2680 state, double fallDistance) {
        final class_3218 world = TestHost.newWorld();
        world.method_8501(POS, state);
        TestHost.dropAnvil(world, POS, fallDistance);
        return TestHost.droppedItems(world);
    }

    /**
     * Returns the block left at POS, so a test can tell whether the crush took place without
     * counting drops.
     */
    private static class_2248 crushedInto(class_2680 state, double fallDistance) {
        final class_3218 world = TestHost.newWorld();
        world.method_8501(POS, state);
        TestHost.dropAnvil(world, POS, fallDistance);
        return world.method_8320(POS).method_26204();
    }

    private static List<String> crushZombie(double fallDistance) {
        // Full health of 20 unless a test needs another value.
        return crushZombie(fallDistance, 20);
    }

    /**
     * The zombie stands on dirt, which no recipe crushes; the dropped items are what became of it.
     */
    private static List<String> crushZombie(double fallDistance, float health) {
        final class_3218 world = TestHost.newWorld();
        world.method_8501(POS, class_2246.field_10566.method_9564());
        final class_1309 zombie = class_1299.field_6051.method_5883(world, class_3730.field_16465);
        zombie.method_5814(0.5, 1, 0.5);
        // Health is set before the anvil drops, so Health filters in recipe NBT see this value.
        zombie.method_6033(health);
        world.method_8649(zombie);
        TestHost.dropAnvil(world, POS, fallDistance);
        return TestHost.droppedItems(world);
    }
}
