package net.braberex.anvil_crushing_recipes.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.IntSummaryStatistics;
import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

/**
 * Both ends inclusive, e.g. the values 5, 6 and 7 of a crop's "age" property.
 */
public record NonNegativeIntRange(int min, int max) {
    /**
     * Only an object decodes, so a plain string or number stays a single property value.
     */
    public static final Codec<NonNegativeIntRange> CODEC = RecordCodecBuilder.<NonNegativeIntRange>create(instance -> instance.group(
            Codec.INT.fieldOf("min").forGetter(NonNegativeIntRange::min),
            Codec.INT.fieldOf("max").forGetter(NonNegativeIntRange::max)
    ).apply(instance, NonNegativeIntRange::new)).flatXmap(NonNegativeIntRange::validate, NonNegativeIntRange::validate);

    /**
     * Canonical spellings only (no sign or leading zero), so expandToStrings gives back the same
     * strings; nine digits always fit an int.
     */
    private static final Pattern WHOLE_NUMBER = Pattern.compile("0|[1-9][0-9]{0,8}");

    /**
     * A range when the strings are two or more distinct whole numbers that leave no gap, in any
     * order; they come from a set, so order carries no meaning.
     */
    public static Optional<NonNegativeIntRange> parse(List<String> strings) {
        // Fewer than two values never form a range, so a single value stays a plain value.
        if (strings.size() < 2 || !strings.stream().allMatch(string -> WHOLE_NUMBER.matcher(string).matches())) {
            return Optional.empty();
        }
        // The pattern limits each number to nine digits, so parsing cannot overflow.
        final IntSummaryStatistics numbers = strings.stream().mapToInt(Integer::parseInt).summaryStatistics();
        // Canonical spellings make distinct strings distinct numbers.
        final boolean consecutive = strings.stream().distinct().count() == strings.size()
                && numbers.getMax() - numbers.getMin() + 1 == strings.size();
        // E.g. ["7", "5", "6"] gives 5..7; ["5", "7"] fails because 7 - 5 + 1 is 3, not 2, and
        // ["5", "5"] fails as a duplicate.
        return consecutive ? Optional.of(new NonNegativeIntRange(numbers.getMin(), numbers.getMax())) : Optional.empty();
    }

    private static DataResult<NonNegativeIntRange> validate(NonNegativeIntRange range) {
        // Checked in both directions, so encoding an invalid range fails as decoding does.
        return range.min >= 0 && range.min <= range.max
                ? DataResult.success(range)
                : DataResult.error(() -> "Invalid range, expected 0 <= min <= max: min " + range.min + ", max " + range.max);
    }

    public List<String> expandToStrings() {
        // E.g. 5..7 gives "5", "6", "7", the same strings parse accepts back.
        return IntStream.rangeClosed(min, max).mapToObj(Integer::toString).toList();
    }
}
