/*
 * Exercises the JSON codec for compound NBT matchers: number ranges, string matchers, ordered and
 * unordered list matching, absent keys, nested logic, writing back to JSON and the error text for
 * bad input. Helpers parse matcher JSON and NBT JSON, and either take the result or the error
 * message, so a parse that goes the unexpected way fails the test.
 */
package net.braberex.anvil_crushing_recipes.util.matcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import net.minecraft.class_2487;
import net.braberex.anvil_crushing_recipes.util.matcher.nbt.NbtMatcher;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NbtMatcherTest {
    private static DataResult<NbtMatcher.CompoundMatcher> parse(String json) {
        return NbtMatcher.COMPOUND_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json));
    }

    private static NbtMatcher.CompoundMatcher decode(String json) {
        // Throws if parsing failed, so a bad fixture fails the test here.
        return parse(json).result().orElseThrow();
    }

    private static String error(String json) {
        // Throws if parsing succeeded, so an expected error must actually occur.
        return parse(json).error().orElseThrow().message();
    }

    private static class_2487 nbt(String json) {
        // The compound codec builds the NBT compound straight from a JSON object.
        return class_2487.field_25128.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).result().orElseThrow();
    }

    @Test
    void numbersCompareAsDoubles() {
        final NbtMatcher.CompoundMatcher healthy = decode("{\"all_compound_entries\": {\"Health\": {\"min_inclusive\": 10}}}");
        assertTrue(healthy.matches(nbt("{\"Health\": 20.5}")));
        // all_compound_entries checks only the listed keys, so the extra "id" key does not matter,
        // and 10 meets the inclusive minimum.
        assertTrue(healthy.matches(nbt("{\"Health\": 10, \"id\": \"minecraft:pig\"}")));
        assertFalse(healthy.matches(nbt("{\"Health\": 9.5}")));
        // A number matcher never matches a string tag, even one holding digits.
        assertFalse(healthy.matches(nbt("{\"Health\": \"20\"}")));

        final NbtMatcher.CompoundMatcher count = decode("{\"exact_compound\": {\"Count\": {\"min_exclusive\": 1, \"max_inclusive\": 5}}}");
        assertTrue(count.matches(nbt("{\"Count\": 5}")));
        // The exclusive minimum rejects exactly 1, while the inclusive maximum accepts exactly 5.
        assertFalse(count.matches(nbt("{\"Count\": 1}")));
        // any_compound_entries needs just one listed key to match, so a missing "b" is fine, and 3
        // equals 3.0 because both compare as doubles.
        assertTrue(decode("{\"any_compound_entries\": {\"a\": {\"exact_number\": 3}, \"b\": {\"max_exclusive\": 0}}}")
                .matches(nbt("{\"a\": 3.0}")));
    }

    @Test
    void stringsMatchExactlyByContentOrByRegex() {
        final NbtMatcher.CompoundMatcher zombie = decode("{\"all_compound_entries\": {\"id\": {\"exact_string\": \"minecraft:zombie\"},"
                + " \"CustomName\": {\"string_contains\": \"Bob\"}, \"Tag\": {\"regex\": \"^t[0-9]+$\"}}}");
        assertTrue(zombie.matches(nbt("{\"id\": \"minecraft:zombie\", \"CustomName\": \"Bob the Zombie\", \"Tag\": \"t42\"}")));
        // The regex is anchored, so "t4x" fails although the other two keys match.
        assertFalse(zombie.matches(nbt("{\"id\": \"minecraft:zombie\", \"CustomName\": \"Bob the Zombie\", \"Tag\": \"t4x\"}")));

        // A bad pattern is rejected when decoding, and the message quotes it.
        final String error = error("{\"all_compound_entries\": {\"Tag\": {\"regex\": \"[a-\"}}}");
        assertTrue(error.contains("Invalid regex \"[a-\""), error);
    }

    @Test
    void listsMatchInOrderOrInAnyOrder() {
        final class_2487 items = nbt("{\"Items\": [1, 2, 3]}");
        // Ordered matching takes the matchers in sequence and may skip elements: 1, then 3,
        // skipping 2, passes, but 3 followed by 1 fails.
        assertTrue(decode("{\"all_compound_entries\": {\"Items\": {\"all_ordered_list_elements\": [{\"exact_number\": 1}, {\"exact_number\": 3}]}}}").matches(items));
        assertFalse(decode("{\"all_compound_entries\": {\"Items\": {\"all_ordered_list_elements\": [{\"exact_number\": 3}, {\"exact_number\": 1}]}}}").matches(items));
        // Exact unordered matching pairs each matcher with its own element and needs as many
        // matchers as elements: three for [1, 2, 3] pass, two fail.
        assertTrue(decode("{\"all_compound_entries\": {\"Items\": {\"exact_unordered_list_elements\": [{\"min_inclusive\": 3}, {\"exact_number\": 1}, {\"any_number\": {}}]}}}").matches(items));
        assertFalse(decode("{\"all_compound_entries\": {\"Items\": {\"exact_unordered_list_elements\": [{\"exact_number\": 3}, {\"exact_number\": 1}]}}}").matches(items));
        // the broad matcher comes first and must leave 1 to the narrow ones
        assertTrue(decode("{\"all_compound_entries\": {\"Items\": {\"exact_unordered_list_elements\": [{\"any_number\": {}}, {\"max_inclusive\": 2}, {\"exact_number\": 1}]}}}").matches(items));
    }

    @Test
    void nullAndLogicNest() {
        // null matches a key that is absent, and "not" inverts the whole compound matcher.
        final NbtMatcher.CompoundMatcher unnamed = decode("{\"all_compound_entries\": {\"CustomName\": {\"null\": {}}}}");
        assertTrue(unnamed.matches(nbt("{\"Health\": 20}")));
        assertFalse(unnamed.matches(nbt("{\"CustomName\": \"Bob\"}")));
        final NbtMatcher.CompoundMatcher named = decode("{\"not\": {\"all_compound_entries\": {\"CustomName\": {\"null\": {}}}}}");
        assertTrue(named.matches(nbt("{\"CustomName\": \"Bob\"}")));
        assertFalse(named.matches(nbt("{\"Health\": 20}")));

        // True when "a" is at least 1 but not 2, or when "b" is present and "c" is "x" or does not
        // contain "z"; for example a = 2 fails the first branch, and b = 0 with c = "y" passes the
        // second.
        final NbtMatcher.CompoundMatcher logic = decode("{\"or_compounds\": ["
                + "{\"all_compound_entries\": {\"a\": {\"and_numbers\": [{\"min_inclusive\": 1}, {\"not\": {\"exact_number\": 2}}]}}},"
                + "{\"and_compounds\": [{\"all_compound_entries\": {\"b\": {\"not\": {\"null\": {}}}}},"
                + " {\"all_compound_entries\": {\"c\": {\"or_strings\": [{\"exact_string\": \"x\"}, {\"not\": {\"string_contains\": \"z\"}}]}}}]}]}");
        assertTrue(logic.matches(nbt("{\"a\": 1}")));
        assertFalse(logic.matches(nbt("{\"a\": 2}")));
        assertTrue(logic.matches(nbt("{\"a\": 2, \"b\": 0, \"c\": \"y\"}")));
        assertFalse(logic.matches(nbt("{\"a\": 2, \"c\": \"y\"}")));
        // "a" is absent and "c" contains "z" without being "x", so both branches fail.
        assertFalse(logic.matches(nbt("{\"b\": 0, \"c\": \"z\"}")));
    }

    @Test
    void writesBackAndNamesEveryTriedFormOnError() {
        final JsonElement json = JsonParser.parseString("{\"all_compound_entries\": {\"a\": {\"min_inclusive\": 1.0, \"max_exclusive\": 5.0},"
                + " \"b\": {\"regex\": \"b+\"}, \"c\": {\"all_unordered_list_elements\": [{\"null\": {}}]}}}");
        // Encoding the decoded matcher gives back a JSON tree equal to the input, ranges and regex
        // included.
        assertEquals(json, NbtMatcher.COMPOUND_CODEC.encodeStart(JsonOps.INSTANCE, decode(json.toString())).result().orElseThrow());

        // An unknown key fits no form, and the error begins with the CompoundMatcher prefix and
        // names each matcher type and key it tried.
        final String error = error("{\"all_compound_entries\": {\"a\": {\"bogus\": 1}}}");
        assertTrue(error.startsWith("Failed to parse CompoundMatcher."), error);
        for (final String form : new String[] {"NbtMatcher", "NumberMatcher", "StringMatcher", "ListMatcher", "ElementMatcher", "exact_number", "null"}) {
            assertTrue(error.contains(form), form + " missing in " + error);
        }
    }
}
