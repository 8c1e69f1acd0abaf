// Stand-in for Minecraft FallingBlockEntity: a block that falls, lands, hurts what is below (anvils) and is placed.
package net.minecraft;

/**
 * The block leaves its spot when the entity is made and is set down on landing with no check that
 * the spot can take it, so it never drops as an item.
 */
public class class_1540 extends class_1297 {
    private class_2680 field_7188;

    public class_1540(class_1299<? extends class_1540> type, class_1937 world) { super(type, world); }

    public static class_1540 method_40005(class_1937 world, class_2338 pos, class_2680 state) {
        final class_1540 entity = new class_1540(class_1299.field_6089, world);
        entity.method_5814(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
        entity.field_7188 = state;
        world.method_8501(pos, class_2246.field_10124.method_9564());
        world.method_8649(entity);
        return entity;
    }

    public class_2680 method_6962() { return field_7188; }

    // As vanilla: gravity 0.04 and drag 0.98 a tick; the landing tick's drop is not added to the fall distance.
    public void method_5773() {
        final class_1937 world = method_37908();
        final double vy = method_18798().field_1351 - 0.04;
        final double y = method_23318() + vy;
        final class_2338 pos = method_24515();
        for (class_2338 below = pos.method_10074(); below.method_10264() + 1 >= y; below = below.method_10074()) {
            if (!world.method_8320(below).method_27852(class_2246.field_10124)) {
                method_18799(new class_243(0, vy, 0));
                method_5814(method_23317(), below.method_10264() + 1, method_23321());
                method_5747(field_6017, 1.0F, method_48923().method_48827());
                world.method_8501(below.method_10084(), field_7188);
                method_31472();
                return;
            }
        }
        field_6017 -= vy;
        method_5814(method_23317(), y, method_23321());
        method_18799(new class_243(0, vy * 0.98, 0));
    }

    /**
     * The falling block is never damaged by its own fall here, where the game may chip or break an
     * anvil.
     */
    public boolean method_5747(double fallDistance, float damagePerDistance, class_1282 damageSource) {
        final int blocks = (int) Math.ceil(fallDistance - 1);
        if (blocks >= 0 && field_7188.method_26164(class_3481.field_15486) && method_37908() instanceof class_3218 world) {
            final float damage = Math.min(blocks * 2, 40);
            final class_1282 source = method_48923().method_48810(this);
            world.method_8333(this, method_5829(), entity -> entity instanceof class_1309 && entity.method_5805() && !entity.method_7325())
                .forEach(entity -> entity.method_64397(world, source, damage));
        }
        return false;
    }
}
