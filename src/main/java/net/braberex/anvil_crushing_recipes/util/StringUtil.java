package net.braberex.anvil_crushing_recipes.util;

/**
 * Constants only; the private constructor prevents instances.
 */
public final class StringUtil {
    /**
     * Puts each joined message on its own indented line, e.g. under a summary line of a log entry.
     */
    public static final String LINE_TAB = "\n\t";

    private StringUtil() { }
}
