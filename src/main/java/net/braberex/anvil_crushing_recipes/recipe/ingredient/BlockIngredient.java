/*
 * Defines an ingredient that matches crushed blocks by registry id or by tag, with a filter on
 * each entry, a filter on the whole ingredient, and block settings. CODEC reads either a bare
 * entry or list of entries, or an object holding entries beside filter and settings fields. It
 * writes the bare form only when the filter and settings are the EMPTY instances. matches() needs
 * a Crushable.Block whose fall data the settings allow, at least one entry for its block whose
 * filter passes, and a passing top-level filter. The Packeted form sends only entry ids, resolving
 * them to blocks on first use and caching the result.
 */
package net.braberex.anvil_crushing_recipes.recipe.ingredient;

import com.google.common.collect.ImmutableSet;
import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2540;
import net.minecraft.class_3218;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7922;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.braberex.anvil_crushing_recipes.recipe.Crushable;
import net.braberex.anvil_crushing_recipes.recipe.ingredient.filter.BlockFilter;
import net.braberex.anvil_crushing_recipes.recipe.ingredient.settings.IngredientSettings;
import net.braberex.anvil_crushing_recipes.util.CodecUtil;

import org.jetbrains.annotations.Nullable;

public final class BlockIngredient extends GenericIngredient<class_2248, BlockIngredient.Entry> {
    public static final String TYPE = "block";
    private static final class_7922<class_2248> REGISTRY = class_7923.field_41175;

    /**
     * Element object form: the block id sits under ID_KEY and the filter's fields sit flat in the
     * same object.
     */
    private static final MapCodec<BlockIngredient.Element> ELEMENT_OBJECT_CODEC =
            RecordCodecBuilder.mapCodec(instance -> instance.group(
                    CodecUtil.BLOCK_CODEC.fieldOf(GenericIngredient.Element.ID_KEY).forGetter(BlockIngredient.Element::value),
                    BlockFilter.CODEC.forGetter(BlockIngredient.Element::filter)
            ).apply(instance, BlockIngredient.Element::new));

    /**
     * Tag object form: the tag key goes under TAG_KEY, beside the same flat filter fields as
     * elements.
     */
    private static final MapCodec<BlockIngredient.Tag> TAG_OBJECT_CODEC =
            RecordCodecBuilder.mapCodec(instance -> instance.group(
                    class_6862.method_40090(class_7924.field_41254).fieldOf(GenericIngredient.Tag.TAG_KEY).forGetter(BlockIngredient.Tag::key),
                    BlockFilter.CODEC.forGetter(BlockIngredient.Tag::filter)
            ).apply(instance, BlockIngredient.Tag::new));

    /**
     * Decoding tries the element shape first and falls back to the tag shape. Encoding switches
     * over the sealed Entry type, so each entry goes back to the side it came from.
     */
    private static final Codec<BlockIngredient.Entry> ENTRY_OBJECT_CODEC =
            Codec.mapEither(ELEMENT_OBJECT_CODEC, TAG_OBJECT_CODEC)
                    .<BlockIngredient.Entry>xmap(
                            Either::unwrap,
                            entry -> switch (entry) {
                                case BlockIngredient.Element element -> Either.left(element);
                                case BlockIngredient.Tag tag -> Either.right(tag);
                            }
                    ).codec();
    /**
     * Adds a string form beside the object form, built through Element.of and Tag.of. Entries read
     * from strings therefore carry BlockFilter.EMPTY.
     */
    private static final Codec<BlockIngredient.Entry> ENTRY_CODEC = GenericIngredient.Entry.stringOrObjectCodecOf(
            ENTRY_OBJECT_CODEC, REGISTRY, BlockIngredient.Element::of, BlockIngredient.Tag::of
    );

    /**
     * Accepts one entry or a list. Copying into an ImmutableSet merges equal records, so two
     * identical entries decode to one. Encoding turns the set back into an ArrayList.
     */
    private static final Codec<ImmutableSet<BlockIngredient.Entry>> ENTRY_SET_CODEC =
            CodecUtil.singleOrList(ENTRY_CODEC).xmap(ImmutableSet::copyOf, ArrayList::new);

    /**
     * Bare form holds only entries, so decoding goes through of(entries) and gets the EMPTY filter
     * and settings.
     */
    private static final Codec<BlockIngredient> SIMPLE_CODEC =
            ENTRY_SET_CODEC.xmap(BlockIngredient::of, BlockIngredient::entries);
    /**
     * Object form puts the entry set under ENTRIES_KEY and merges the filter and settings fields
     * into the same object.
     */
    private static final Codec<BlockIngredient> OBJECT_CODEC =
            Codec.mapPair(
                    ENTRY_SET_CODEC.fieldOf(GenericIngredient.Entry.ENTRIES_KEY),
                    Attachments.CODEC
            ).xmap(
                    entriesAndAttachments -> {
                        final var entries = entriesAndAttachments.getFirst();
                        final var attachments = entriesAndAttachments.getSecond();
                        return BlockIngredient.of(entries, attachments.filter, attachments.settings);
                    }, ingredient -> Pair.of(ingredient.entries, new Attachments(ingredient.filter, ingredient.settings))
            ).codec();

    /**
     * Decoding tries the bare form first. Encoding compares filter and settings against the EMPTY
     * instances by reference, and any other instance takes the object form so its fields are
     * written.
     */
    public static final Codec<BlockIngredient> CODEC = Codec.either(SIMPLE_CODEC, OBJECT_CODEC)
            .xmap(Either::unwrap, ingredient ->
                    ingredient.filter == BlockFilter.EMPTY && ingredient.settings == IngredientSettings.Block.EMPTY
                    ? Either.left(ingredient) : Either.right(ingredient)
            );

    /**
     * Shortcut for an ingredient with no filter and no settings, as the bare codec form produces.
     */
    public static BlockIngredient of(ImmutableSet<BlockIngredient.Entry> entries) {
        return BlockIngredient.of(entries, BlockFilter.EMPTY, IngredientSettings.Block.EMPTY);
    }

    public static BlockIngredient of(
            ImmutableSet<BlockIngredient.Entry> entries,
            BlockFilter filter,
            IngredientSettings.Block settings
    ) {
        return new BlockIngredient(entries, filter, settings);
    }

    private final BlockFilter filter;
    private final IngredientSettings.Block settings;

    /**
     * Private, so instances come only from the of factories and withDefaults.
     */
    private BlockIngredient(
            ImmutableSet<Entry> entries,
            BlockFilter filter,
            IngredientSettings.Block settings
    ) {
        super(entries);
        this.filter = filter;
        this.settings = settings;
    }

    @Override
    protected class_2378<class_2248> registry() {
        return REGISTRY;
    }

    @Override
    public GenericIngredient.Packeted<?, ?> packeted() {
        // Only the entries go into the network form; the filter and settings stay on this side.
        return Packeted.of(this.entries);
    }

    @Override
    public BlockIngredient withDefaults(IngredientSettings.Defaults defaults) {
        // Returns a new ingredient sharing entries and filter, with only the settings merged with
        // the given defaults.
        return new BlockIngredient(this.entries, this.filter, this.settings.withDefaults(defaults));
    }

    @Override
    public boolean matches(Crushable crushable) {
        if (!(crushable instanceof Crushable.Block crushableBlock)) return false;

        final var state = crushableBlock.state();
        final class_2248 stateBlock = state.method_26204();
        // The state and block entity NBT must pass both some entry's own filter for this block and
        // the ingredient-wide filter. A passing entry filter does not override a failing top-level
        // one.
        return settingsAllow(crushableBlock.anvilFallDistance(), crushableBlock.anvilSpeedSquared())
                && this.entriesBySingleton.get().get(stateBlock)
                        .stream().anyMatch(entry -> entry.filter().allows(state, crushableBlock.blockEntityNbt()))
                && this.filter.allows(state, crushableBlock.blockEntityNbt());
    }

    @Override
    public IngredientSettings.Block settings() {
        return this.settings;
    }

    /**
     * Passes the drop flag and position straight to the world call; no settings or filters are
     * consulted here.
     */
    public void crush(class_2338 pos, boolean drop, class_3218 world) {
        world.method_22352(pos, drop);
    }

    private interface Resolver extends GenericIngredient.Resolver<class_2248> {
        @Override
        default class_7922<class_2248> registry() {
            return REGISTRY;
        }
    }

    /**
     * Sealed to Element and Tag, which keeps the switch in ENTRY_OBJECT_CODEC exhaustive.
     */
    public sealed interface Entry extends GenericIngredient.Entry<class_2248>, Resolver
            permits Element, Tag {
        GenericIngredient.Entry.Packeted<class_2248> packeted();

        BlockFilter filter();

        /**
         * A plain string has no room for filter fields, so only entries whose filter is the EMPTY
         * instance may be written as strings.
         */
        default boolean stringSerializable() {
            return this.filter() == BlockFilter.EMPTY;
        }
    }

    public record Element(class_2248 value, BlockFilter filter) implements Entry, GenericIngredient.Element<class_2248> {
        public static Element of(class_2248 value) {
            return new Element(value, BlockFilter.EMPTY);
        }

        @Override
        public Optional<String> trySimpleString() {
            return this.stringSerializable()
                    ? GenericIngredient.Element.super.trySimpleString()
                    : Optional.empty();
        }

        @Override
        public Packeted packeted() {
            // Looks the id up in REGISTRY through the Resolver default and drops the filter.
            return new Packeted(this.registry().method_10221(this.value).toString());
        }

        public record Packeted(String id) implements GenericIngredient.Element.Packeted<class_2248>, BlockIngredient.Resolver { }
    }

    public record Tag(class_6862<class_2248> key, BlockFilter filter) implements Entry, GenericIngredient.Tag<class_2248> {
        public static Tag of(class_6862<class_2248> key) {
            return new Tag(key, BlockFilter.EMPTY);
        }

        @Override
        public Optional<String> trySimpleString() {
            return this.stringSerializable()
                    ? GenericIngredient.Tag.super.trySimpleString()
                    : Optional.empty();
        }

        @Override
        public Packeted packeted() {
            // Uses the tag's id string; the filter is dropped as for elements.
            return new Packeted(this.key.comp_327().toString());
        }

        public record Packeted(String id) implements GenericIngredient.Tag.Packeted<class_2248>, BlockIngredient.Resolver { }
    }

    /**
     * Network form of the ingredient: a set of id-only entries, plus a lazily filled block set.
     */
    public static final class Packeted implements GenericIngredient.Packeted<class_2248, GenericIngredient.Entry.Packeted<class_2248>> {
        private static final class_9139<class_2540, BlockIngredient.Element.Packeted> ELEMENT_CODEC =
                GenericIngredient.Entry.Packeted.codecOf(BlockIngredient.Element.Packeted::new);
        private static final class_9139<class_2540, BlockIngredient.Tag.Packeted> TAG_CODEC =
                GenericIngredient.Entry.Packeted.codecOf(BlockIngredient.Tag.Packeted::new);
        /**
         * Writes every element id, then every tag id, as two lists. Decoding concatenates them, so
         * after a round trip elements come before tags.
         */
        public static final class_9139<class_2540, BlockIngredient.Packeted> CODEC = class_9139.method_56435(
                class_9135.method_56376(ArrayList::new, BlockIngredient.Packeted.ELEMENT_CODEC), BlockIngredient.Packeted::getElements,
                class_9135.method_56376(ArrayList::new, BlockIngredient.Packeted.TAG_CODEC), BlockIngredient.Packeted::getTags,
                BlockIngredient.Packeted::of
        );

        private final ImmutableSet<GenericIngredient.Entry.Packeted<class_2248>> entries;
        /**
         * Stays null until resolve() first runs, then holds the resolved blocks.
         */
        @Nullable
        private ImmutableSet<class_2248> values;

        public Packeted(ImmutableSet<GenericIngredient.Entry.Packeted<class_2248>> entries) {
            this.entries = entries;
        }

        public static BlockIngredient.Packeted of(
                Collection<BlockIngredient.Element.Packeted> elements,
                Collection<BlockIngredient.Tag.Packeted> tags
        ) {
            return new BlockIngredient.Packeted(
                    Stream.<GenericIngredient.Entry.Packeted<class_2248>>concat(elements.stream(), tags.stream())
                            .collect(ImmutableSet.toImmutableSet())
            );
        }

        /**
         * Each entry becomes its id-only Packeted form; entries that differ only by filter
         * collapse into one.
         */
        public static BlockIngredient.Packeted of(Collection<BlockIngredient.Entry> entries) {
            return new BlockIngredient.Packeted(entries.stream().map(Entry::packeted).collect(ImmutableSet.toImmutableSet()));
        }

        @SuppressWarnings({"ConstantConditions", "SuspiciousMethodCalls"})
        private static Collection<BlockIngredient.Element.Packeted> getElements(BlockIngredient.Packeted packeted) {
            return packeted.entries.stream()
                    .<BlockIngredient.Element.Packeted>mapMulti((entry, keep) -> {
                        if (entry instanceof BlockIngredient.Element.Packeted element) keep.accept(element);
                    })
                    .toList();
        }

        @SuppressWarnings({"ConstantConditions", "SuspiciousMethodCalls"})
        private static Collection<BlockIngredient.Tag.Packeted> getTags(BlockIngredient.Packeted packeted) {
            // Picks out tag entries the same way for the second list.
            return packeted.entries.stream()
                    .<BlockIngredient.Tag.Packeted>mapMulti((entry, keep) -> {
                        if (entry instanceof BlockIngredient.Tag.Packeted element) keep.accept(element);
                    })
                    .toList();
        }

        @Override
        public ImmutableSet<class_2248> resolve() {
            // Resolves once and reuses the cached set on later calls.
            if (this.values == null) {
                this.values = GenericIngredient.Packeted.resolve(this.entries);
            }

            return this.values;
        }

        @Override
        public Optional<class_1792> getItem(class_2248 entry) {
            // Wraps the block's item, and gives empty when it is the class_1802.field_8162
            // constant.
            return Optional.of(entry.method_8389())
                    .filter(item -> item != class_1802.field_8162);
        }

        @Override
        public Optional<class_5321<class_52>> getLoot(class_2248 entry) {
            // Passes on the block's own optional loot key unchanged.
            return entry.method_26162();
        }

        @Override
        public ImmutableSet<GenericIngredient.Entry.Packeted<class_2248>> entries() {
            return entries;
        }
    }

    /**
     * Groups filter and settings into one MapCodec, so OBJECT_CODEC can pair them with the entry
     * set.
     */
    private record Attachments(BlockFilter filter, IngredientSettings.Block settings) {
        private static final MapCodec<Attachments> CODEC =
                RecordCodecBuilder.mapCodec(instance -> instance.group(
                        BlockFilter.CODEC.forGetter(Attachments::filter),
                        IngredientSettings.Block.CODEC.forGetter(Attachments::settings)
                ).apply(instance, Attachments::new));
    }
}
