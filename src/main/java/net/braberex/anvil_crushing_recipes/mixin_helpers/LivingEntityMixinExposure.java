package net.braberex.anvil_crushing_recipes.mixin_helpers;

import net.minecraft.class_1282;
import net.minecraft.class_3218;

/**
 * Implemented on every living entity by LivingEntityMixin; the prefixed name keeps it from
 * clashing with members of the class it is mixed into.
 */
public interface LivingEntityMixinExposure {
    /**
     * Damages the entity; when drop is false, a death from this hit drops no loot.
     */
    void anvil_crushing_recipes$damage(class_3218 world, class_1282 source, float damage, boolean drop);
}
