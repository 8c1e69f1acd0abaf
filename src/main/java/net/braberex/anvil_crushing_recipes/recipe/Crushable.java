/*
 * Snapshots what an anvil hit, built once per landing by the of factories and handed to recipe
 * filters. The state and type are taken at once, but NBT is only written when a filter first calls
 * the supplier, which memoizes it for later calls.
 */
package net.braberex.anvil_crushing_recipes.recipe;

import com.google.common.base.Suppliers;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/**
 * What an anvil landed on, with how it fell. NBT is costly to write, so it is read only when a
 * filter asks for it, and then once.
 */
public sealed interface Crushable permits Crushable.Block, Crushable.Entity {
    double anvilFallDistance();

    double anvilSpeedSquared();

    record Block(
        class_2680 state,
        Supplier<Optional<class_2487>> blockEntityNbt,
        double anvilFallDistance,
        double anvilSpeedSquared
    ) implements Crushable {
        public static Block of(class_3218 world, class_2338 pos, double anvilFallDistance, double anvilSpeedSquared) {
            // The supplier reads the world when first called, not when built, so it must be asked
            // before the block changes; with no block entity at pos it yields an empty Optional.
            return new Block(
                world.method_8320(pos),
                Suppliers.memoize(() -> Optional.ofNullable(world.method_8321(pos))
                    .map(blockEntity -> blockEntity.method_38244(world.method_30349()))),
                anvilFallDistance,
                anvilSpeedSquared
            );
        }
    }

    record Entity(
        class_1299<?> type,
        Supplier<class_2487> entityNbt,
        double anvilFallDistance,
        double anvilSpeedSquared
    ) implements Crushable {
        public static Entity of(class_1297 entity, double anvilFallDistance, double anvilSpeedSquared) {
            // NBT is written into a fresh compound on first use.
            return new Entity(
                entity.method_5864(),
                Suppliers.memoize(() -> entity.method_5647(new class_2487())),
                anvilFallDistance,
                anvilSpeedSquared
            );
        }
    }
}
