// Stand-in for Minecraft TextRenderer: a fixed-width font, 6 px a character.
package net.minecraft;

public class class_327 {
    /**
     * Minecraft sums per-glyph widths; here each code point is 6 px.
     */
    public int method_1727(String text) { return 6 * text.codePointCount(0, text.length()); }

    public int method_27525(class_5348 text) { return method_1727(text.getString()); }
}
