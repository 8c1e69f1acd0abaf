/*
 * Models a recipe ingredient as a set of entries. Each entry is either a single element or a tag,
 * and it resolves through registry() into the concrete objects it stands for. An entry decodes
 * from a plain string, where a "#" prefix marks a tag, or from an object form. The ingredient
 * codec accepts one entry or a list and collapses it into an ImmutableSet. Resolution runs lazily
 * and only once per ingredient; if any entry fails, the errors are logged together and the
 * ingredient matches nothing. A parallel Packeted family sends entries as id strings over the
 * network and resolves them on the receiving side, dropping only the entries that fail.
 */
package net.braberex.anvil_crushing_recipes.recipe.ingredient;

import com.google.common.base.Suppliers;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.ImmutableSet;
import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_5699;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7922;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.braberex.anvil_crushing_recipes.AnvilCrushingRecipes;
import net.braberex.anvil_crushing_recipes.recipe.Crushable;
import net.braberex.anvil_crushing_recipes.recipe.ingredient.settings.IngredientSettings;
import net.braberex.anvil_crushing_recipes.util.CodecUtil;
import net.braberex.anvil_crushing_recipes.util.PartitionedResults;
import net.braberex.anvil_crushing_recipes.util.StringUtil;

public abstract sealed class GenericIngredient<T, E extends GenericIngredient.Entry<T>>
permits BlockIngredient, EntityIngredient {
    /**
     * Builds a codec keyed by the ingredient's type field. Decoding accepts either the
     * BlockIngredient field or the EntityIngredient field. Encoding switches on the sealed subtype
     * to choose the field, and the switch is exhaustive because only those two subtypes are
     * permitted.
     */
    public static Codec<GenericIngredient<?, ?>> createCodec() {
        return Codec.mapEither(
            BlockIngredient.CODEC.fieldOf(BlockIngredient.TYPE),
            EntityIngredient.CODEC.fieldOf(EntityIngredient.TYPE)
        ).xmap(Either::unwrap, ingredient -> switch (ingredient) {
            case BlockIngredient block -> Either.left(block);
            case EntityIngredient entity -> Either.right(entity);
        }).codec();
    }

    protected static <T, E extends Entry<T>, I extends GenericIngredient<T, E>>
    Codec<I> codecOf(Codec<E> entryCodec, Function<ImmutableSet<E>, I> factory) {
        // Decoding takes a single entry or a list, copies it into an ImmutableSet so duplicate
        // entries collapse to the first one seen, then wraps the set with factory. Encoding
        // reverses these steps through entries().
        return CodecUtil.singleOrList(entryCodec)
            .xmap(ImmutableSet::copyOf, ArrayList::new)
            .xmap(factory, GenericIngredient::entries);
    }

    protected final ImmutableSet<E> entries;
    /**
     * Lazily built multimap from each resolved object to the entries that produced it. An object
     * matched by two entries, such as an element that also belongs to a listed tag, appears under
     * both.
     */
    protected final Supplier<ImmutableMultimap<T, E>> entriesBySingleton;

    protected GenericIngredient(ImmutableSet<E> entries) {
        this.entries = entries;
        // Memoized so that entry resolution runs on the first call to getSingletonMatches rather
        // than during construction or decoding, and runs at most once per instance.
        this.entriesBySingleton = Suppliers.memoize(this::getEntriesBySingletonImpl);
    }

    /**
     * Holds every object that some entry resolves to. It is empty when any entry failed to
     * resolve, because the whole map is then empty.
     */
    public final ImmutableSet<T> getSingletonMatches() {
        return entriesBySingleton.get().keySet();
    }

    public abstract boolean matches(Crushable crushable);

    public abstract IngredientSettings settings();

    public abstract GenericIngredient<T, E> withDefaults(IngredientSettings.Defaults defaults);

    /**
     * An absent setting counts as passing. The speed predicate is checked with testSquare against
     * the squared speed, so callers pass the speed squared and no square root is taken.
     */
    protected boolean settingsAllow(double anvilFallDistance, double anvilSpeedSquared) {
        return settings().anvilFallDistance().map(predicate ->
            predicate.test(anvilFallDistance)
        ).orElse(true) && settings().anvilSpeed().map(predicate ->
            predicate.testSquare(anvilSpeedSquared)
        ).orElse(true);
    }

    protected ImmutableSet<E> entries() {
        return entries;
    }

    abstract protected class_2378<T> registry();

    /**
     * Resolves every entry, pairs each success with its entry, and splits the results into
     * successes and error messages. Example: entries {a, #t}, where #t resolves to x and y, give
     * the pairs a→a, x→#t and y→#t.
     */
    private ImmutableMultimap<T, E> getEntriesBySingletonImpl() {
        final PartitionedResults<Pair<E, Stream<T>>> results = entries.stream()
            .map(entry -> entry.resolve().map(singletons -> Pair.of(entry, singletons)))
            .collect(PartitionedResults.collector());

        // All or nothing: a single failing entry discards the successes as well, so a partly
        // broken ingredient matches nothing rather than a subset.
        if (results.errors().isEmpty()) {
            return results.successes().stream()
                .flatMap(entryAndSingletons -> entryAndSingletons.getSecond().map(
                    singleton -> Map.entry(singleton, entryAndSingletons.getFirst())
                ))
                .collect(ImmutableListMultimap.toImmutableListMultimap(
                    Map.Entry::getKey,
                    Map.Entry::getValue
                ));
        } else {
            // Joins every error under one header that names the registry key, separated by
            // StringUtil.LINE_TAB, so each broken ingredient produces a single log message.
            AnvilCrushingRecipes.LOGGER.error(results.errors().stream().collect(Collectors.joining(
                StringUtil.LINE_TAB,
                "Errors in \"%s\" ingredient:".formatted(registry().method_46765().method_29177()),
                ""
            )));
            return ImmutableListMultimap.of();
        }
    }

    public abstract Packeted<?, ?> packeted();

    protected interface Resolver<T> {
        /**
         * Gets the registry containing objects of the matching type
         * @return the registry for objects of the matching type
         */
        class_7922<T> registry();

        /**
         * Resolves this into a Stream of matched objects.
         * @return a DataResult containing a Stream of matched objects
         */
        DataResult<Stream<T>> resolve();
    }

    public sealed interface Element<T> extends Entry<T>
    permits BlockIngredient.Element, EntityIngredient.Element {
        public String ID_KEY = "id";
        public T value();

        @Override
        public default DataResult<Stream<T>> resolve() {
            // An element resolves to exactly its own value and cannot fail.
            return DataResult.success(Stream.of(value()));
        }

        @Override
        public default Optional<String> trySimpleString() {
            // Converts the value with registry().method_10221 and toString. This gives the plain
            // string form that stringOrObjectCodecOf prefers when encoding.
            return Optional.of(registry().method_10221(value()).toString());
        }

        public sealed interface Packeted<T> extends Entry.Packeted<T>
        permits BlockIngredient.Element.Packeted, EntityIngredient.Element.Packeted {
            @Override
            default DataResult<Stream<T>> resolve() {
                // Parses id() with class_2960.method_29186, then looks up the result in registry()
                // using a class_5321 key. If nothing is found, it fails with a message naming the
                // registry and the id; a parse error passes through unchanged. On success it
                // yields a one-item stream.
                return class_2960.method_29186(id()).flatMap(id ->
                    registry().method_31189(class_5321.method_29179(registry().method_46765(), id))
                        .map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "No \"%s\" with id \"%s\"".formatted(
                            registry().method_46765().method_29177(),
                            id()
                        )))
                ).map(Stream::of);
            }
        }
    }

    public sealed interface Tag<T> extends Entry<T>
    permits BlockIngredient.Tag, EntityIngredient.Tag {
        static final String TAG_KEY = "tag";
        static final String PREFIX = "#";

        /**
         * Shared by Tag and Tag.Packeted. A tag that is absent from the registry is an error,
         * while a tag that is present but has no members succeeds with an empty stream.
         */
        static <T> DataResult<Stream<T>> resolve(class_6862<T> key, class_2378<T> registry) {
            return registry.method_46733(key)
                    .map(holders -> holders.method_40239().map(class_6880::comp_349))
                    .map(DataResult::success)
                    .orElseGet(() -> DataResult.error(() -> "Ingredient has missing \"%s\" tag with id \"%s\"".formatted(
                        registry.method_46765().method_29177(), key.comp_327()
                    )));
        }

        class_6862<T> key();

        @Override
        public default Optional<String> trySimpleString() {
            // Writes the tag back as "#" followed by its id, which is the same form ofStringImpl
            // reads as a tag.
            return Optional.of(PREFIX + key().comp_327().toString());
        }

        @Override
        public default DataResult<Stream<T>> resolve() {
            return resolve(key(), registry());
        }

        public interface Packeted<T> extends Entry.Packeted<T> {
            @Override
            default DataResult<Stream<T>> resolve() {
                // The id is parsed and turned into a tag key without any lookup; whether the tag
                // exists is checked only inside Tag.resolve.
                return class_2960.method_29186(id()).map(id ->
                    class_6862.method_40092(registry().method_46765(), id)
                ).flatMap(key ->
                    Tag.resolve(key, registry())
                );
            }
        }
    }

    public sealed interface Entry<T> extends Resolver<T>
    permits BlockIngredient.Entry, EntityIngredient.Entry, Element, Tag {
        static final String ENTRIES_KEY = "entries";

        public static <T, E extends Entry<T>> Codec<E> stringOrObjectCodecOf(
                Codec<E> objectCodec,
                class_2378<T> registry,
                Function<T, E> simpleElementFactory,
                Function<class_6862<T>, E> simpleTagFactory
        ) {
            // Decoding tries the string form first and falls back to objectCodec. Encoding uses
            // the string form whenever trySimpleString returns one and otherwise writes the
            // object.
            return Codec.either(
                class_5699.field_41759,
                objectCodec
            ).flatXmap(
                stringOrEntry -> stringOrEntry.map(
                    string -> ofStringImpl(string, registry, simpleElementFactory, simpleTagFactory),
                    DataResult::success
                ),
                entry -> DataResult.success(entry.trySimpleString().map(
                        Either::<String, E>left
                ).orElseGet(
                    () -> Either.right(entry)
                ))
            );
        }

        private static <T, E extends GenericIngredient.Entry<T>> DataResult<E> ofStringImpl(
                String string,
                class_2378<T> registry,
                Function<T, E> simpleElementFactory,
                Function<class_6862<T>, E> simpleTagFactory
        ) {
            // A leading "#" marks a tag and is stripped before parsing. For example, "#ns:logs"
            // parses "ns:logs" as a tag id, while "ns:oak" is parsed whole as an element id.
            boolean isTag = string.startsWith(Tag.PREFIX);
            var idResult = class_2960.method_29186(isTag ? string.substring(1) : string);
            var registryKey = registry.method_46765();

            // Tag strings are not checked against the registry here, so an unknown tag still
            // decodes and only fails later in resolve. An element string must already exist in the
            // registry, or decoding fails immediately.
            if (isTag) {
                return idResult.map(id ->
                    class_6862.method_40092(registryKey, id)
                ).map(simpleTagFactory);
            } else {
                return idResult
                    .map(id -> class_5321.method_29179(registryKey, id))
                    .flatMap(key -> registry.method_31189(key)
                        .map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "No \"%s\" with id: \"%s\"".formatted(
                            registryKey.method_29177(),
                            key.method_29177()
                        ))))
                    .map(simpleElementFactory);
            }
        }

        /**
         * If this entry has a Tag or Block/EntityType that can be represented by a simple id String,
         * returns that String representation. Otherwise, returns {@code Optional.empty()}.
         *
         * @return a String representation of this entry, or {@code Optional.empty()}
         */
        Optional<String> trySimpleString();

        public interface Packeted<T> extends Resolver<T> {
            String id();

            /**
             * Sends an entry as nothing but its id() string, and factory rebuilds the entry from
             * that string when it is received.
             */
            static <T, P extends Packeted<T>> class_9139<class_2540, P> codecOf(Function<String, P> factory) {
                return class_9139.method_56434(class_9135.field_48554, Packeted::id, factory);
            }
        }
    }

    public sealed interface Packeted<T, E extends Entry.Packeted<T>>
            permits BlockIngredient.Packeted, EntityIngredient.Packeted {
        /**
         * Network counterpart of createCodec: an either of the two packeted codecs, with an
         * exhaustive switch over the sealed subtypes choosing which side to encode.
         */
        public static class_9139<class_2540, Packeted<?, ?>> CODEC = class_9135.method_57995(
            BlockIngredient.Packeted.CODEC, EntityIngredient.Packeted.CODEC
        ).method_56432(Either::unwrap, packeted -> switch (packeted) {
            case BlockIngredient.Packeted block -> Either.left(block);
            case EntityIngredient.Packeted entity -> Either.right(entity);
        });

        static <T, E extends Entry.Packeted<T>, P extends Packeted<T, E>>
        class_9139<class_2540, P> codecOf(
            class_9139<class_2540, E> entryCodec,
            Function<Collection<E>, P> factory
        ) {
            // Entries are sent as a collection and decoded into an ArrayList; factory decides how
            // that collection is stored.
            class_9139<class_2540, Collection<E>> entryCollectionCodec = class_9135.method_56376(ArrayList::new, entryCodec);

            return class_9139.method_56434(entryCollectionCodec, Packeted::entries, factory);
        }

        static <T, E extends Entry.Packeted<T>> ImmutableSet<T> resolve(ImmutableSet<E> entries) {
            // Unlike getEntriesBySingletonImpl, failures here are handled per entry: each error is
            // logged on its own and the remaining entries still contribute. Results merge into one
            // set, so an object named by two entries appears only once.
            final PartitionedResults<Stream<T>> results = entries.stream()
                .map(Entry.Packeted::resolve)
                .collect(PartitionedResults.collector());


            results.errors().forEach(AnvilCrushingRecipes.LOGGER::error);

            return results.successes().stream()
                .flatMap(Function.identity())
                .collect(ImmutableSet.toImmutableSet());
        }

        ImmutableSet<E> entries();
        ImmutableSet<T> resolve();

        public default Stream<class_1792> streamItems() {
            // Resolved objects for which getItem returns empty are skipped.
            return resolve().stream().map(this::getItem).flatMap(Optional::stream);
        }

        /**
         * Builds a new map on each call, from a fresh item stack for each resolved object to that
         * object's loot id. Objects lacking either an item or a loot key are left out.
         */
        default Map<class_1799, class_2960> getEntriesLoot() {
            final var entriesLoot = new HashMap<class_1799, class_2960>();

            for (var entry : resolve()) {
                getItem(entry).ifPresent(item ->
                    getLoot(entry).ifPresent(lootKey ->
                        entriesLoot.put(new class_1799(item), lootKey.method_29177())
                    )
                );
            }

            return entriesLoot;
        }

        Optional<class_1792> getItem(T element);
        Optional<class_5321<class_52>> getLoot(T element);
    }
}
