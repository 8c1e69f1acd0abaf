package net.braberex.anvil_crushing_recipes.util;

import com.google.common.collect.ImmutableList;
import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.minecraft.class_1299;
import net.minecraft.class_2248;
import net.minecraft.class_2483;
import net.minecraft.class_2487;
import net.minecraft.class_7923;

public final class CodecUtil {
    public static final Codec<class_2248> BLOCK_CODEC = class_7923.field_41175.method_39673();
    public static final Codec<class_1299<?>> ENTITY_TYPE_CODEC = class_7923.field_41177.method_39673();

    /**
     * NBT lists have no codec of their own, so a list goes through the compound codec as the one
     * entry of a wrapping compound; element types follow that codec's conversion.
     */
    public static final Codec<class_2483> NBT_LIST_CODEC = new Codec<>() {
        private static final String KEY = "list";

        @Override
        public <T> DataResult<Pair<class_2483, T>> decode(DynamicOps<T> ops, T input) {
            // The input becomes {"list": input}, the only form in which the compound codec will
            // read it.
            final T wrapped = ops.createMap(Map.of(ops.createString(KEY), input));
            return class_2487.field_25128.parse(ops, wrapped).flatMap(compound ->
                    compound.method_10580(KEY) instanceof class_2483 list
                            ? DataResult.success(Pair.of(list, input))
                            : DataResult.error(() -> "Not an NBT list: " + input)
            );
        }

        @Override
        public <T> DataResult<T> encode(class_2483 input, DynamicOps<T> ops, T prefix) {
            final class_2487 compound = new class_2487();
            compound.method_10566(KEY, input);
            // The compound is encoded whole, then its single entry is taken back out.
            return class_2487.field_25128.encodeStart(ops, compound).flatMap(map -> ops.get(map, KEY));
        }
    };

    /**
     * A bad regex becomes a decode error rather than an exception.
     */
    public static final Codec<Pattern> PATTERN_CODEC = Codec.STRING.comapFlatMap(CodecUtil::compilePattern, Pattern::pattern);

    /**
     * Data may write a property value as it reads best, e.g. "age": 7 or "lit": true; values are
     * compared by name, so they are kept as strings. Numbers are tried before booleans because
     * some ops read a number as a boolean.
     */
    public static final Codec<String> PROPERTY_VALUE_CODEC = Codec.either(Codec.STRING, Codec.either(Codec.INT, Codec.BOOL)).xmap(
            stringOrScalar -> stringOrScalar.map(Function.identity(), scalar -> scalar.map(String::valueOf, String::valueOf)),
            Either::left
    );

    private CodecUtil() { }

    /**
     * A list is tried first, then a single value, e.g. "a" decodes to ["a"]; encoding always
     * writes the list form.
     */
    public static <A> Codec<List<A>> singleOrList(Codec<A> codec) {
        return Codec.either(codec.listOf(), codec).xmap(
                listOrSingle -> listOrSingle.map(Function.identity(), List::of),
                Either::left
        );
    }

    public static <A> Codec<ImmutableList<A>> immutableListOf(Codec<A> codec) {
        // Decoding copies into an ImmutableList; encoding hands the list on as it is.
        return codec.listOf().xmap(ImmutableList::copyOf, Function.identity());
    }

    /**
     * Unlike Codec.recursive, this returns build's own result, so its typed fields stay reachable.
     * The codec handed to build must not be used before build returns.
     */
    public static <A, C extends Codec<A>> C recursive(String name, Function<Codec<A>, C> build) {
        // Stands in for the codec being built, so build can nest it in its own forms.
        final Lazy<A> self = new Lazy<>(name);
        final C codec = build.apply(self);
        // Until this assignment the placeholder has no codec, so decoding or encoding through it
        // would throw.
        self.codec = codec;
        return codec;
    }

    /**
     * Tries the codecs in order and keeps the first success; when all fail, the one error lists
     * each codec's message on its own line, so the author can see what every form expected.
     */
    public static <T, A> DataResult<Pair<A, T>> findSuccess(
            DynamicOps<T> ops, T input, Iterable<? extends Codec<? extends A>> codecs, String prefix
    ) {
        // Messages are kept in codec order, so the error reads in the order the forms were tried.
        final List<String> messages = new ArrayList<>();
        for (final Codec<? extends A> codec : codecs) {
            final DataResult<Pair<A, T>> result = decodeAs(codec, ops, input);
            // The first success wins and later codecs never run, so the order of codecs decides
            // ambiguous inputs.
            if (result.result().isPresent()) return result;
            // Nested findSuccess messages span lines; indenting them once more keeps the tree.
            messages.add(result.error().map(error -> error.message()).orElse(codec.toString()).replace("\n", StringUtil.LINE_TAB));
        }
        // E.g. prefix, then "\n\t" before each codec's message, one per line.
        return DataResult.error(() -> prefix + StringUtil.LINE_TAB + String.join(StringUtil.LINE_TAB, messages));
    }

    private static <T, A> DataResult<Pair<A, T>> decodeAs(Codec<? extends A> codec, DynamicOps<T> ops, T input) {
        // Rebuilds the pair only to widen its first type from a subtype of A to A.
        return codec.decode(ops, input).map(pair -> Pair.of(pair.getFirst(), pair.getSecond()));
    }

    private static DataResult<Pattern> compilePattern(String regex) {
        try {
            return DataResult.success(Pattern.compile(regex));
        } catch (PatternSyntaxException exception) {
            // E.g. an unclosed "[" yields the description and the index where parsing stopped.
            return DataResult.error(() -> "Invalid regex \"" + regex + "\": " + exception.getDescription()
                    + " near index " + exception.getIndex());
        }
    }

    /**
     * Forwards to the codec set after build returns; its name stands in for that codec in
     * messages.
     */
    private static final class Lazy<A> implements Codec<A> {
        private final String name;
        private Codec<A> codec;

        private Lazy(String name) {
            this.name = name;
        }

        @Override
        public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
            return codec.decode(ops, input);
        }

        @Override
        public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
            return codec.encode(input, ops, prefix);
        }

        @Override
        public String toString() {
            return "Recursive[" + name + "]";
        }
    }
}
