// Stand-in for Minecraft NbtCompound: named NBT values; CODEC reads any DynamicOps value (e.g. JSON).
package net.minecraft;

import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public final class class_2487 implements class_2520 {
    public static final Codec<class_2487> field_25128 = new Codec<>() {
        @Override
        public <T> DataResult<Pair<class_2487, T>> decode(DynamicOps<T> ops, T input) {
            try {
                return toNbt(ops, input) instanceof class_2487 compound ? DataResult.success(Pair.of(compound, ops.empty()))
                    : DataResult.error(() -> "Not a compound tag: " + input);
            } catch (NoSuchElementException e) {
                return DataResult.error(e::getMessage);
            }
        }

        @Override
        public <T> DataResult<T> encode(class_2487 input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(fromNbt(ops, input));
        }
    };

    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2520 method_10580(String key) { return entries.get(key); }

    public class_2520 method_10566(String key, class_2520 element) { return entries.put(key, element); }

    public void method_10582(String key, String value) { entries.put(key, class_2519.method_23256(value)); }

    public Set<String> method_10541() { return entries.keySet(); }

    public int method_10546() { return entries.size(); }

    public boolean method_33133() { return entries.isEmpty(); }

    @Override
    public boolean equals(Object o) { return o instanceof class_2487 other && entries.equals(other.entries); }

    @Override
    public int hashCode() { return entries.hashCode(); }

    private static <T> class_2520 toNbt(DynamicOps<T> ops, T input) {
        if (input instanceof JsonPrimitive primitive && primitive.isBoolean()) {
            return class_2481.method_23234(primitive.getAsBoolean());
        }
        final Optional<Stream<Pair<T, T>>> map = ops.getMapValues(input).result();
        if (map.isPresent()) {
            final class_2487 compound = new class_2487();
            map.get().forEach(e -> compound.method_10566(ops.getStringValue(e.getFirst()).result().orElseThrow(), toNbt(ops, e.getSecond())));
            return compound;
        }
        final Optional<Stream<T>> list = ops.getStream(input).result();
        if (list.isPresent()) {
            final class_2499 nbtList = new class_2499();
            list.get().forEach(element -> nbtList.add(toNbt(ops, element)));
            return nbtList;
        }
        final Optional<Number> number = ops.getNumberValue(input).result();
        if (number.isPresent()) {
            final double d = number.get().doubleValue();
            // Numbers become only int or double tags here; the game also has byte, short, long and
            // float.
            return d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE ? class_2497.method_23247((int) d) : class_2489.method_23241(d);
        }
        return class_2519.method_23256(ops.getStringValue(input).result()
            .orElseThrow(() -> new NoSuchElementException("Not an NBT value: " + input)));
    }

    private static <T> T fromNbt(DynamicOps<T> ops, class_2520 nbt) {
        return switch (nbt) {
            case class_2487 compound -> ops.createMap(compound.entries.entrySet().stream()
                .map(e -> Pair.of(ops.createString(e.getKey()), fromNbt(ops, e.getValue()))));
            case class_2483 list -> ops.createList(list.stream().map(element -> fromNbt(ops, element)));
            case class_2519 string -> ops.createString(string.method_68658().orElseThrow());
            case class_2497 i -> ops.createInt(i.method_10701());
            case class_2481 b -> ops.createByte((byte) b.method_10701());
            case class_2514 number -> ops.createDouble(number.method_10697());
            default -> ops.empty();
        };
    }
}
