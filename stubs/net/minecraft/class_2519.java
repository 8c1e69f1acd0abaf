// Stand-in for Minecraft NbtString: a string NBT value.
package net.minecraft;

import java.util.Optional;

public record class_2519(String value) implements class_2520 {
    public static class_2519 method_23256(String value) { return new class_2519(value); }

    public Optional<String> method_68658() { return Optional.of(value); }
}
