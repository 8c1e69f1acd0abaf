// Stand-in for Minecraft LivingEntity: health, damage, death and loot.
package net.minecraft;

public class class_1309 extends class_1297 {
    private float health;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        this.health = type.maxHealth;
    }

    public float method_6032() { return health; }

    /**
     * Unclamped here; LivingEntity in the game clamps it to 0..max health.
     */
    public void method_6033(float health) { this.health = health; }

    @Override
    public boolean method_5805() { return super.method_5805() && health > 0; }

    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (!method_5805()) {
            return false;
        }
        health = Math.max(0, health - amount);
        // Vanilla keeps the body for a death animation; nothing ticks it here, so it goes at once.
        if (health == 0) {
            method_16080(world, source);
            method_5650(class_5529.field_26998);
        }
        return true;
    }

    protected void method_16080(class_3218 world, class_1282 source) {
        method_5864().drops.forEach(drop -> method_5775(world, new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(drop)))));
    }

    @Override
    public class_2487 method_5647(class_2487 nbt) {
        super.method_5647(nbt).method_10566("Health", class_2489.method_23241(health));
        return nbt;
    }
}
