// Stand-in for Minecraft PacketByteBuf: a growable byte array with a read index.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class class_2540 {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] in = new byte[0];
    private int readIndex;

    private byte read() {
        if (readIndex == in.length) {
            in = out.toByteArray();
        }
        return in[readIndex++];
    }

    public class_2540 copy() {
        final class_2540 copy = new class_2540();
        final byte[] bytes = out.toByteArray();
        copy.out.write(bytes, readIndex, bytes.length - readIndex);
        return copy;
    }

    public class_2540 writeBoolean(boolean value) { return method_10804(value ? 1 : 0); }

    public boolean readBoolean() { return method_10816() != 0; }

    public class_2540 method_10804(int value) {
        for (; (value & ~0x7F) != 0; value >>>= 7) {
            out.write(value & 0x7F | 0x80);
        }
        out.write(value);
        return this;
    }

    /**
     * No five-byte limit here, unlike the game, which throws on a longer VarInt.
     */
    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            final byte b = read();
            value |= (b & 0x7F) << shift;
            if (b >= 0) {
                return value;
            }
        }
    }

    /**
     * Neither writing nor reading a string checks a maximum length here, unlike the game, which
     * throws.
     */
    public class_2540 method_10814(String string) {
        final byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length).out.writeBytes(bytes);
        return this;
    }

    public String method_19772() {
        final byte[] bytes = new byte[method_10816()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = read();
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public <T> void method_34062(Collection<T> collection, class_9142<? super class_2540, T> writer) {
        method_10804(collection.size());
        collection.forEach(element -> writer.encode(this, element));
    }

    public <T> List<T> method_34066(class_9141<? super class_2540, T> reader) {
        final List<T> list = new ArrayList<>();
        for (int size = method_10816(); size > 0; size--) {
            list.add(reader.decode(this));
        }
        return list;
    }
}
