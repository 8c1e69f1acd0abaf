package net.braberex.anvil_crushing_recipes.util;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;

public final class TextUtil {
    private static final String ELLIPSIS = "…";

    private TextUtil() {
    }

    /**
     * The id as text, cut at the end and closed with "…" when it is wider than {@code maxWidth}.
     */
    public static class_2561 truncatedIdText(final class_2960 id, final int maxWidth) {
        final class_327 font = font();
        final String text = id.toString();
        // A text that fits is returned as is, with no ellipsis.
        if (font.method_1727(text) <= maxWidth) return class_2561.method_43470(text);

        int end = text.length();
        while (end > 0 && font.method_1727(text.substring(0, end) + ELLIPSIS) > maxWidth) end--;
        return class_2561.method_43470(text.substring(0, end) + ELLIPSIS);
    }

    /**
     * The id broken into lines no wider than {@code width}, each line ending after a ':' or '/'
     * where one fits, so that path segments stay whole; a segment wider than a line is split
     * where it overflows.
     */
    public static String wrappedIdString(final class_2960 id, final int width) {
        final class_327 font = font();
        final String text = id.toString();
        final StringBuilder wrapped = new StringBuilder();

        int lineStart = 0;
        // Each pass cuts one line off the front until the rest fits.
        while (font.method_1727(text.substring(lineStart)) > width) {
            // At least one character per line, or a width below one character would never end.
            int end = lineStart + 1;
            while (font.method_1727(text.substring(lineStart, end + 1)) <= width) end++;

            // Searching from end - 1 finds the last separator inside the line that fits.
            final int separator = Math.max(
                text.lastIndexOf(':', end - 1),
                text.lastIndexOf('/', end - 1)
            );
            // Ends the line just after the separator, e.g. "minecraft:" then "stone" where
            // "minecraft:st" fits; a separator before lineStart belongs to an earlier line and is
            // ignored.
            if (separator >= lineStart && separator + 1 < end) end = separator + 1;

            wrapped.append(text, lineStart, end).append('\n');
            lineStart = end;
        }
        return wrapped.append(text.substring(lineStart)).toString();
    }

    private static class_327 font() {
        return class_310.method_1551().field_1772;
    }
}
