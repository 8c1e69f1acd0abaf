/*
 * Declares a hook that lets other code trigger a kill call with a damage source.
 */
package net.braberex.anvil_crushing_recipes.mixin_helpers;

import net.minecraft.class_1282;

public interface LivingEntityMixinAccessor {
    void anvil_crushing_recipes$kill(class_1282 source, boolean ignoreInvulnerability);
}
