// Stand-in for Minecraft Text: styled text, literal or translated.
package net.minecraft;

public interface class_2561 extends class_5348 {
    class_2583 method_10866();

    static class_2561 method_30163(String string) { return method_43470(string); }

    static class_5250 method_43470(String string) { return new class_5250(() -> string); }

    static class_5250 method_43471(String key) { return new class_5250(() -> class_5250.translations().getOrDefault(key, key)); }
}
