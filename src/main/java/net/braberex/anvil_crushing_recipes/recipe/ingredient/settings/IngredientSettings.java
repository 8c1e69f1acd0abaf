package net.braberex.anvil_crushing_recipes.recipe.ingredient.settings;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

/**
 * The anvil's side of a match: how far and how fast it must fall, and for entities how hard it
 * hits. Every field is optional, so a recipe names only what it cares about.
 */
public sealed interface IngredientSettings permits IngredientSettings.Block, IngredientSettings.Entity {
    Optional<Range> anvilFallDistance();

    Optional<Range> anvilSpeed();

    /**
     * Both ends are inclusive and either may be left out.
     */
    record Range(Optional<Double> min, Optional<Double> max) {
        public static final Codec<Range> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.DOUBLE.optionalFieldOf("min").forGetter(Range::min),
            Codec.DOUBLE.optionalFieldOf("max").forGetter(Range::max)
        ).apply(instance, Range::new));

        public boolean test(double value) {
            // An absent bound always passes. With min 2 and max 5, both 2 and 5 pass.
            return min.map(min -> value >= min).orElse(true) && max.map(max -> value <= max).orElse(true);
        }

        /**
         * Compares against the squared bounds, so a squared speed needs no square root; bounds
         * are speeds, hence never negative.
         */
        public boolean testSquare(double squared) {
            // With min 0.3 and max 0.5, squared speeds from 0.09 to 0.25 pass.
            return min.map(min -> squared >= min * min).orElse(true)
                && max.map(max -> squared <= max * max).orElse(true);
        }
    }

    /**
     * The vanilla anvil's damage: 2 a block fallen, 40 at most. Fills what a recipe leaves out.
     */
    record Defaults(float damagePerDistance, int maxDamage) {
        public static final Defaults ANVIL = new Defaults(2.0F, 40);
    }

    record Block(Optional<Range> anvilFallDistance, Optional<Range> anvilSpeed) implements IngredientSettings {
        public static final Block EMPTY = new Block(Optional.empty(), Optional.empty());
        public static final MapCodec<Block> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Range.CODEC.optionalFieldOf("anvil_fall_distance").forGetter(Block::anvilFallDistance),
            Range.CODEC.optionalFieldOf("anvil_speed").forGetter(Block::anvilSpeed)
        ).apply(instance, Block::of));

        /**
         * Hands back EMPTY itself when nothing is set: ingredients compare against it by
         * reference to pick their short form.
         */
        public static Block of(Optional<Range> anvilFallDistance, Optional<Range> anvilSpeed) {
            return anvilFallDistance.isEmpty() && anvilSpeed.isEmpty() ? EMPTY : new Block(anvilFallDistance, anvilSpeed);
        }

        // a block takes no damage, so there is nothing to fill
        public Block withDefaults(Defaults defaults) {
            return this;
        }
    }

    record Entity(
        Optional<Range> anvilFallDistance,
        Optional<Range> anvilSpeed,
        Optional<Float> damagePerDistance,
        Optional<Integer> maxDamage
    ) implements IngredientSettings {
        public static final Entity EMPTY = new Entity(Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty());
        public static final MapCodec<Entity> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Range.CODEC.optionalFieldOf("anvil_fall_distance").forGetter(Entity::anvilFallDistance),
            Range.CODEC.optionalFieldOf("anvil_speed").forGetter(Entity::anvilSpeed),
            Codec.FLOAT.optionalFieldOf("damage_per_distance").forGetter(Entity::damagePerDistance),
            Codec.INT.optionalFieldOf("max_damage").forGetter(Entity::maxDamage)
        ).apply(instance, Entity::of));

        public static Entity of(
            Optional<Range> anvilFallDistance, Optional<Range> anvilSpeed,
            Optional<Float> damagePerDistance, Optional<Integer> maxDamage
        ) {
            // The same EMPTY identity rule as Block.of.
            return anvilFallDistance.isEmpty() && anvilSpeed.isEmpty() && damagePerDistance.isEmpty() && maxDamage.isEmpty()
                ? EMPTY
                : new Entity(anvilFallDistance, anvilSpeed, damagePerDistance, maxDamage);
        }

        public Entity withDefaults(Defaults defaults) {
            // Built without of, so the result is never EMPTY, and afterwards both damage fields
            // are always set.
            return new Entity(
                anvilFallDistance, anvilSpeed,
                Optional.of(damagePerDistance.orElse(defaults.damagePerDistance())),
                Optional.of(maxDamage.orElse(defaults.maxDamage()))
            );
        }

        /**
         * Counts blocks as a vanilla anvil does: the first block of a fall is free and a started
         * block counts whole.
         */
        public float getEntityDamage(double fallDistance) {
            // A fall of 3.5 counts ceil(2.5) = 3 blocks, and a fall of exactly 4 also counts 3.
            final int blocks = (int) Math.ceil(fallDistance - 1.0);
            // orElse covers settings that never went through withDefaults.
            final float perBlock = damagePerDistance.orElse(Defaults.ANVIL.damagePerDistance());
            // Floors to whole damage: 3 blocks at 1.5 give 4.5, which becomes 4. By default the
            // cap of 40 is reached from 20 counted blocks.
            return Math.min((float) Math.floor(blocks * perBlock), maxDamage.orElse(Defaults.ANVIL.maxDamage()));
        }
    }
}
