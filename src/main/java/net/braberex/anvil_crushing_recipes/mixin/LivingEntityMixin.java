/*
 * Adds a damage call with optional loot to class_1309: the damage method sets a flag from drop,
 * makes the ordinary method_64397 call and clears the flag, while a hook at the head of
 * method_16080 cancels that call whenever the flag is set.
 */
package net.braberex.anvil_crushing_recipes.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.braberex.anvil_crushing_recipes.mixin_helpers.LivingEntityMixinExposure;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin implements LivingEntityMixinExposure {
    /**
     * Set only for the length of one crushing hit, since the death it may cause drops loot
     * inside that same call.
     */
    @Unique
    private boolean anvil_crushing_recipes$withoutLoot;

    @Override
    public void anvil_crushing_recipes$damage(class_3218 world, class_1282 source, float damage, boolean drop) {
        this.anvil_crushing_recipes$withoutLoot = !drop;
        try {
            ((class_1309) (Object) this).method_64397(world, source, damage);
        } finally {
            // Cleared in finally so that, even if the hit throws, later deaths drop loot as usual.
            this.anvil_crushing_recipes$withoutLoot = false;
        }
    }

    @Inject(method = "method_16080", at = @At("HEAD"), cancellable = true)
    private void anvil_crushing_recipes$skipLoot(class_3218 world, class_1282 source, CallbackInfo ci) {
        if (this.anvil_crushing_recipes$withoutLoot) ci.cancel();
    }
}
