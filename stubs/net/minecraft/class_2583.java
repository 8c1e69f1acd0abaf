// Stand-in for Minecraft Style: a text's formatting.
package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

public record class_2583(Set<class_124> formattings) {
    public static final class_2583 field_24360 = new class_2583(EnumSet.noneOf(class_124.class));

    /**
     * A reset is kept; the game returns the empty style.
     */
    public class_2583 method_27705(class_124... formattings) {
        final Set<class_124> merged = EnumSet.copyOf(this.formattings);
        for (final class_124 formatting : formattings) {
            if (formatting.isColor()) {
                merged.removeIf(class_124::isColor);
            }
            merged.add(formatting);
        }
        return new class_2583(merged);
    }
}
