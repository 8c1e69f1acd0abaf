/*
 * Hooks the start of class_1540's method_5747 so that each call on a server world, for a block
 * state in tag class_3481.field_15486, first runs the recipe crushing with the fall distance
 * passed in. The hook never cancels, so the original method still runs afterwards.
 */
package net.braberex.anvil_crushing_recipes.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import net.minecraft.class_1282;
import net.minecraft.class_1540;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.braberex.anvil_crushing_recipes.AnvilCrushingRecipe;

@Mixin(class_1540.class)
public abstract class FallingBlockEntityMixin {
    /**
     * Runs before the vanilla anvil damage, so a crushed entity is hit by its recipe first.
     */
    @Inject(method = "method_5747", at = @At("HEAD"))
    private void anvil_crushing_recipes$crush(
        double fallDistance, float damagePerDistance, class_1282 damageSource, CallbackInfoReturnable<Boolean> cir
    ) {
        final class_1540 self = (class_1540) (Object) this;
        // Client worlds are skipped, since crush needs a class_3218.
        if (self.method_37908() instanceof class_3218 world && self.method_6962().method_26164(class_3481.field_15486)) {
            AnvilCrushingRecipe.crush(self, fallDistance, world);
        }
    }
}
