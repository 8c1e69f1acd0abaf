// Stand-in for Minecraft Codecs: extra codecs.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class class_5699 {
    public static final Codec<String> field_41759 = Codec.STRING.validate(string -> string.isEmpty()
        ? DataResult.error(() -> "Expected non-empty string") : DataResult.success(string));
}
