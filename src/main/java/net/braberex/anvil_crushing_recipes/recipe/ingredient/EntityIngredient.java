/*
 * Describes a crushing ingredient that matches colliding entities by entity type, either listed
 * directly or through a tag, with optional per-entry and ingredient-wide NBT filters plus entity
 * settings. Codecs read it from data either as a bare entry list or as an object that also carries
 * the filter and settings. When the ingredient is sent over the network it becomes the nested
 * Packeted form, which keeps only registry ids. Packeted resolves those ids back to a cached set
 * of types on the other side. At crush time, matches decides whether an entity qualifies, and
 * tryCrush then applies the damage computed from the settings.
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

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1826;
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
import net.braberex.anvil_crushing_recipes.mixin_helpers.LivingEntityMixinExposure;
import net.braberex.anvil_crushing_recipes.recipe.Crushable;
import net.braberex.anvil_crushing_recipes.recipe.ingredient.filter.EntityFilter;
import net.braberex.anvil_crushing_recipes.recipe.ingredient.settings.IngredientSettings;
import net.braberex.anvil_crushing_recipes.util.CodecUtil;

import org.jetbrains.annotations.Nullable;

public final class EntityIngredient extends GenericIngredient<class_1299<?>, EntityIngredient.Entry> {
    public static final String TYPE = "entity";
    private static final class_7922<class_1299<?>> REGISTRY = class_7923.field_41177;
    /**
     * Decoding tries the Element object form first and falls back to Tag. Encoding switches over
     * the sealed Entry, so adding a permitted subtype requires a new case here.
     */
    private static final Codec<Entry> ENTRY_OBJECT_CODEC = Codec.mapEither(Element.OBJECT_CODEC, Tag.OBJECT_CODEC)
            .<Entry>xmap(Either::unwrap, entry -> switch (entry) {
            case Element element -> Either.left(element);
            case Tag tag -> Either.right(tag);
            }).codec();
    private static final Codec<Entry> ENTRY_CODEC = GenericIngredient.Entry.stringOrObjectCodecOf(ENTRY_OBJECT_CODEC, REGISTRY, Element::of, Tag::of);
    /**
     * Accepts one entry or a list of them. Copying into an ImmutableSet collapses duplicate
     * entries and keeps the first-seen order.
     */
    private static final Codec<ImmutableSet<Entry>> ENTRY_SET_CODEC = CodecUtil.singleOrList(ENTRY_CODEC)
            .xmap(ImmutableSet::copyOf, ArrayList::new);
    private static final Codec<EntityIngredient> SIMPLE_CODEC = ENTRY_SET_CODEC
            .xmap(EntityIngredient::of, GenericIngredient::entries);
    /**
     * The entries key and the Attachments fields share one map level, so filter and settings sit
     * beside the entries key instead of under a nested key.
     */
    private static final Codec<EntityIngredient> OBJECT_CODEC = Codec.mapPair(
            ENTRY_SET_CODEC.fieldOf(GenericIngredient.Entry.ENTRIES_KEY), Attachments.CODEC
    ).xmap(entriesAndAttachments -> {
        final ImmutableSet<Entry> entries = entriesAndAttachments.getFirst();
        final Attachments attachments = entriesAndAttachments.getSecond();
        return EntityIngredient.of(entries, attachments.filter, attachments.settings);
    }, ingredient -> Pair.of(ingredient.entries, new Attachments(ingredient.filter, ingredient.settings))).codec();
    // plain entries when there is no filter or settings, otherwise the full object form
    public static final Codec<EntityIngredient> CODEC = Codec.either(SIMPLE_CODEC, OBJECT_CODEC)
            .xmap(Either::unwrap,
            ingredient -> ingredient.filter == EntityFilter.EMPTY
                    && ingredient.settings == IngredientSettings.Entity.EMPTY ?
                    Either.left(ingredient)
                    : Either.right(ingredient)
    );

    /**
     * Uses the shared EMPTY filter and settings, so an ingredient built here encodes back to the
     * bare list form.
     */
    public static EntityIngredient of(final ImmutableSet<Entry> entries) {
        return EntityIngredient.of(entries, EntityFilter.EMPTY, IngredientSettings.Entity.EMPTY);
    }

    public static EntityIngredient of(
            final ImmutableSet<Entry> entries, final EntityFilter filter, final IngredientSettings.Entity settings
    ) {
        return new EntityIngredient(entries, filter, settings);
    }

    private final EntityFilter filter;
    private final IngredientSettings.Entity settings;

    private EntityIngredient(
            final ImmutableSet<Entry> entries, final EntityFilter filter, final IngredientSettings.Entity settings
    ) {
        super(entries);
        this.filter = filter;
        this.settings = settings;
    }

    @Override
    protected class_2378<class_1299<?>> registry() {
        return REGISTRY;
    }

    /**
     * Only entry ids go over the network; the ingredient filter, entry filters and settings are
     * dropped.
     */
    @Override
    public GenericIngredient.Packeted<?, ?> packeted() {
        return Packeted.of(this.entries);
    }

    /**
     * Returns a new ingredient with only the settings merged with the defaults; entries and filter
     * are carried over unchanged.
     */
    @Override
    public EntityIngredient withDefaults(final IngredientSettings.Defaults defaults) {
        return new EntityIngredient(entries, filter, settings.withDefaults(defaults));
    }

    /**
     * The three checks short-circuit in order: the settings gate on fall distance and squared
     * speed comes first, then the entries found for the entity's type, then the ingredient-wide
     * filter. For example, with Element(type A, filter X) and a tag containing A, an entity of
     * type A passes the middle check if either X or the tag entry's filter allows its NBT.
     * Crushables that are not entities never match.
     */
    @Override
    public boolean matches(final Crushable crushable) {
        if (crushable instanceof Crushable.Entity crushableEntity) {
            return this.settingsAllow(crushableEntity.anvilFallDistance(), crushableEntity.anvilSpeedSquared()) &&
                    this.entriesBySingleton.get().get(crushableEntity.type())
                            .stream().anyMatch(entry ->
                                    entry.filter().allows(crushableEntity.entityNbt())
                            ) && filter.allows(crushableEntity.entityNbt());
        }

        return false;
    }

    @Override
    public IngredientSettings.Entity settings() {
        return settings;
    }

    /**
     * Damage depends only on the fall distance through the settings. Returns true when method_5805
     * reports false after the hit, which callers can treat as the entity having been crushed.
     */
    public boolean tryCrush(
            final class_1297 collidedEntity, final double anvilFallDistance, final boolean drop,
            final class_1282 anvilDamageSource, final class_3218 world
    ) {
        final float damage = settings.getEntityDamage(anvilFallDistance);

        // Living entities take the mixin path so the drop flag is honoured. Other entities get
        // method_64397, which has no drop parameter.
        if (collidedEntity instanceof class_1309 livingEntity) {
            ((LivingEntityMixinExposure) livingEntity)
                    .anvil_crushing_recipes$damage(world, anvilDamageSource, damage, drop);
        } else {
            collidedEntity.method_64397(world, anvilDamageSource, damage);
        }
        return !collidedEntity.method_5805();
    }

    /**
     * Supplies the entity registry as a default so entries and their packeted forms resolve ids
     * against the same registry without each storing it.
     */
    private interface Resolver extends GenericIngredient.Resolver<class_1299<?>> {
        @Override
        default class_7922<class_1299<?>> registry() {
            return REGISTRY;
        }
    }

    public sealed interface Entry extends GenericIngredient.Entry<class_1299<?>>, Resolver
            permits Element, Tag {

        /**
         * An entry can be written as a plain string only when its filter is the EMPTY instance;
         * otherwise writing it as a string would lose the filter.
         */
        default boolean stringSerializable() {
            return this.filter() == EntityFilter.EMPTY;
        }

        GenericIngredient.Entry.Packeted<class_1299<?>> packeted();

        EntityFilter filter();
    }

    public record Element(class_1299<?> value, EntityFilter filter)
            implements Entry, GenericIngredient.Element<class_1299<?>> {
        private static final MapCodec<Element> OBJECT_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                CodecUtil.ENTITY_TYPE_CODEC.fieldOf(GenericIngredient.Element.ID_KEY).forGetter(Element::value),
                EntityFilter.CODEC.forGetter(Element::filter)
        ).apply(instance, Element::new));

        public static Element of(final class_1299<?> value) {
            return new EntityIngredient.Element(value, EntityFilter.EMPTY);
        }

        @Override
        public Optional<String> trySimpleString() {
            // Returns empty when a filter is present, which makes ENTRY_CODEC fall back to the
            // object form that includes the filter.
            return this.stringSerializable() ? GenericIngredient.Element.super.trySimpleString() : Optional.empty();
        }

        @Override
        public Packeted packeted() {
            // Converts the type to its registry id string via method_10221, the only data the
            // client copy keeps.
            return new Packeted(registry().method_10221(value).toString());
        }

        public record Packeted(String id) implements GenericIngredient.Element.Packeted<class_1299<?>>, Resolver { }
    }

    public record Tag(class_6862<class_1299<?>> key, EntityFilter filter) implements Entry, GenericIngredient.Tag<class_1299<?>>{
        private static final MapCodec<Tag> OBJECT_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                class_6862.method_40090(class_7924.field_41266).fieldOf(GenericIngredient.Tag.TAG_KEY).forGetter(Tag::key),
                EntityFilter.CODEC.forGetter(Tag::filter)
        ).apply(instance, Tag::new));

        public static Tag of(final class_6862<class_1299<?>> key) {
            return new Tag(key, EntityFilter.EMPTY);
        }

        @Override
        public Optional<String> trySimpleString() {
            return this.stringSerializable() ? GenericIngredient.Tag.super.trySimpleString() : Optional.empty();
        }

        @Override
        public Packeted packeted() {
            // Uses the tag key's id (comp_327) as a string, so a packeted tag is resolved again on
            // the receiving side.
            return new Packeted(key.comp_327().toString());
        }

        public record Packeted(String id) implements GenericIngredient.Tag.Packeted<class_1299<?>>, Resolver { }
    }

    public static final class Packeted
            implements GenericIngredient.Packeted<class_1299<?>, GenericIngredient.Entry.Packeted<class_1299<?>>> {
        private static final class_9139<class_2540, Element.Packeted> ELEMENT_CODEC =
                GenericIngredient.Entry.Packeted.codecOf(Element.Packeted::new);
        private static final class_9139<class_2540, Tag.Packeted> TAG_CODEC =
                GenericIngredient.Entry.Packeted.codecOf(Tag.Packeted::new);
        /**
         * The wire format is a list of elements followed by a list of tags. Decoding concatenates
         * them into one set, so after a round trip all elements come before all tags, whatever the
         * original order.
         */
        public static final class_9139<class_2540, Packeted> CODEC = class_9139.method_56435(
                class_9135.method_56376(ArrayList::new, ELEMENT_CODEC), Packeted::getElements,
                class_9135.method_56376(ArrayList::new, TAG_CODEC), Packeted::getTags,
                Packeted::of
        );

        private final ImmutableSet<GenericIngredient.Entry.Packeted<class_1299<?>>> entries;
        /**
         * Lazily filled cache of resolved types, null until resolve is first called.
         */
        private @Nullable ImmutableSet<class_1299<?>> values;

        public Packeted(final ImmutableSet<GenericIngredient.Entry.Packeted<class_1299<?>>> entries) {
            this.entries = entries;
        }

        /**
         * The explicit stream type lets both record kinds collect into one set of the common
         * packeted-entry type.
         */
        public static Packeted of(Collection<Element.Packeted> elements, Collection<Tag.Packeted> tags) {
            return new Packeted(Stream.<GenericIngredient.Entry.Packeted<class_1299<?>>>concat(elements.stream(), tags.stream())
                    .collect(ImmutableSet.toImmutableSet()));
        }

        public static Packeted of(Collection<Entry> entries) {
            return new Packeted(entries.stream()
                    .map(Entry::packeted)
                    .collect(ImmutableSet.toImmutableSet()));
        }

        /**
         * Keeps only element entries, in their set order; getTags below does the same for tag
         * entries. Together they split the set for the two wire lists.
         */
        private static Collection<Element.Packeted> getElements(Packeted packeted) {
            return packeted.entries.stream()
                    .<Element.Packeted>mapMulti((entry, keep) -> {
                        if (entry instanceof Element.Packeted element) {
                            keep.accept(element);
                        }
                    })
                    .toList();
        }

        private static Collection<Tag.Packeted> getTags(Packeted packeted) {
            return packeted.entries.stream()
                    .<Tag.Packeted>mapMulti((entry, keep) -> {
                        if (entry instanceof Tag.Packeted element) {
                            keep.accept(element);
                        }
                    })
                    .toList();
        }

        @Override
        public ImmutableSet<GenericIngredient.Entry.Packeted<class_1299<?>>> entries() {
            return this.entries;
        }

        @Override
        public ImmutableSet<class_1299<?>> resolve() {
            // Resolution runs at most once per instance. Because entries is immutable, the cached
            // set stays valid.
            if (values == null) {
                values = GenericIngredient.Packeted.resolve(this.entries());
            }

            return values;
        }

        @Override
        public Optional<class_1792> getItem(class_1299<?> entry) {
            // method_8019 may return null for a type without an item, which becomes an empty
            // Optional.
            return Optional.ofNullable(class_1826.method_8019(entry));
        }

        @Override
        public Optional<class_5321<class_52>> getLoot(class_1299<?> entry) {
            // Passes through the type's optional loot key from method_16351.
            return entry.method_16351();
        }
    }

    /**
     * Groups the ingredient-wide filter and settings so that OBJECT_CODEC can pair them with the
     * entries in one map codec.
     */
    private record Attachments(EntityFilter filter, IngredientSettings.Entity settings) {
        private static final MapCodec<Attachments> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                EntityFilter.CODEC.forGetter(Attachments::filter),
                IngredientSettings.Entity.CODEC.forGetter(Attachments::settings)
        ).apply(instance, Attachments::new));
    }
}
