// Stand-in for Minecraft PacketCodecs: basic packet codecs (on PacketByteBuf, not Netty's ByteBuf; ints as VarInts).
package net.minecraft;

import com.mojang.datafixers.util.Either;
import java.util.Collection;
import java.util.function.IntFunction;

public interface class_9135 {
    class_9139<class_2540, Boolean> field_48547 = class_9139.method_56437(class_2540::writeBoolean, class_2540::readBoolean);
    class_9139<class_2540, Integer> field_49675 = class_9139.method_56437(class_2540::method_10804, class_2540::method_10816);
    class_9139<class_2540, String> field_48554 = class_9139.method_56437(class_2540::method_10814, class_2540::method_19772);

    static <B extends class_2540, V, C extends Collection<V>> class_9139<B, C> method_56376(IntFunction<C> factory, class_9139<? super B, V> codec) {
        return class_9139.method_56437((buf, collection) -> {
            buf.method_10804(collection.size());
            collection.forEach(element -> codec.encode(buf, element));
        }, buf -> {
            // Minecraft reads the size first and hands it, capped, to the factory; here the
            // factory always gets 0 before the size is read.
            final C collection = factory.apply(0);
            for (int size = buf.method_10816(); size > 0; size--) {
                collection.add(codec.decode(buf));
            }
            return collection;
        });
    }

    static <B extends class_2540, L, R> class_9139<B, Either<L, R>> method_57995(class_9139<? super B, L> left, class_9139<? super B, R> right) {
        return class_9139.method_56437((buf, either) -> either.map(l -> {
            buf.writeBoolean(true);
            left.encode(buf, l);
            return buf;
        }, r -> {
            buf.writeBoolean(false);
            right.encode(buf, r);
            return buf;
        }), buf -> buf.readBoolean() ? Either.left(left.decode(buf)) : Either.right(right.decode(buf)));
    }
}
