/*
 * Checks StateMatcher.CODEC both ways: matchers decoded from JSON are run against states that the
 * state helper builds, encoding is compared with expected JSON, and malformed JSON must come back
 * as an error result.
 */
package net.braberex.anvil_crushing_recipes.util.matcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.braberex.anvil_crushing_recipes.util.matcher.state.StateMatcher;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StateMatcherTest {
    private static DataResult<StateMatcher> parse(String json) {
        return StateMatcher.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json));
    }

    private static StateMatcher decode(String json) {
        // result() is empty for every error, partial or not, so orElseThrow stops the test before
        // a half-read matcher is used.
        return parse(json).result().orElseThrow();
    }

    /**
     * Properties are looked up by name and parsed from their value names, as data names them.
     */
    private static class_2680 state(String block, String... properties) {
        class_2680 state = class_7923.field_41175.method_63535(class_2960.method_60654(block)).method_9564();
        // properties are read as name, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on properties[i + 1].
        for (int i = 0; i < properties.length; i += 2) {
            state = with(state, state.method_26204().method_9595().method_11663(properties[i]), properties[i + 1]);
        }
        return state;
    }

    private static <T extends Comparable<T>> class_2680 with(class_2680 state, class_2769<T> property, String value) {
        // T ties the parsed value to its property's type; a value name the property rejects makes
        // orElseThrow throw.
        return state.method_11657(property, property.method_11900(value).orElseThrow());
    }

    @Test
    void matchesListedPropertyValues() {
        // With min 5 and max 7, age 6 falls inside and matches, and age 4 falls below and fails.
        final StateMatcher ripe = decode("{\"all_properties\": {\"age\": {\"min\": 5, \"max\": 7}}}");
        assertTrue(ripe.matches(state("wheat", "age", "6")));
        assertFalse(ripe.matches(state("wheat", "age", "4")));
        // numbers and booleans are read as the names of the values
        assertTrue(decode("{\"any_properties\": {\"age\": [1, \"2\"]}}").matches(state("wheat", "age", "2")));

        final class_2680 furnace = state("furnace", "lit", "true", "facing", "north");
        // exact_properties fails when the state has a property it does not list: lit alone fails
        // here, while lit with facing below passes.
        assertFalse(decode("{\"exact_properties\": {\"lit\": \"true\"}}").matches(furnace));
        assertTrue(decode("{\"all_properties\": {\"lit\": true}}").matches(furnace));
        assertTrue(decode("{\"exact_properties\": {\"lit\": true, \"facing\": [\"north\", \"south\"]}}").matches(furnace));
    }

    @Test
    void propertyTheBlockLacksNeverMatches() {
        // A named property the block lacks fails any_properties and all_properties, whatever
        // values or range are given.
        assertFalse(decode("{\"any_properties\": {\"age\": 0}}").matches(state("furnace")));
        assertFalse(decode("{\"all_properties\": {\"age\": {\"min\": 0, \"max\": 7}}}").matches(state("stone")));
        assertTrue(decode("{\"not\": {\"all_properties\": {\"age\": 0}}}").matches(state("stone")));
        // An empty exact_properties matches stone, so or passes although its first branch fails.
        assertTrue(decode("{\"or\": [{\"any_properties\": {\"age\": 0}}, {\"exact_properties\": {}}]}").matches(state("stone")));
    }

    @Test
    void writesRangesBackAsRanges() {
        final JsonElement json = JsonParser.parseString(
                "{\"all_properties\": {\"age\": {\"min\": 5, \"max\": 7}, \"lit\": [\"true\"], \"facing\": [\"north\", \"west\"]}}"
        );
        assertEquals(json, StateMatcher.CODEC.encodeStart(JsonOps.INSTANCE, decode(json.toString())).result().orElseThrow());
        // The age values 3, 1 and 2 come back as the range min 1, max 3, not as a list.
        assertEquals(
                JsonParser.parseString("{\"any_properties\": {\"age\": {\"min\": 1, \"max\": 3}}}"),
                StateMatcher.CODEC.encodeStart(JsonOps.INSTANCE, decode("{\"any_properties\": {\"age\": [3, 1, 2]}}")).result().orElseThrow()
        );
        assertTrue(parse("{\"all_properties\": {\"age\": {\"min\": 7, \"max\": 5}}}").error().isPresent());
        // An unknown key such as some_properties fails the whole matcher, with a message beginning
        // Failed to parse state_matcher.
        assertTrue(parse("{\"some_properties\": {\"age\": 1}}").error().orElseThrow().message().startsWith("Failed to parse state_matcher."));
    }
}
