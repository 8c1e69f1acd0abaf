// Stand-in for Minecraft Entity: position, velocity, box, removal and damage of a thing in a world.
package net.minecraft;

/**
 * Position, velocity and removal are plain fields with no ticking or collision; removal also takes
 * the entity out of its world's list at once.
 */
public class class_1297 {
    public double field_6017;
    private final class_1299<?> type;
    private final class_1937 world;
    private double x;
    private double y;
    private double z;
    private class_243 velocity = new class_243(0, 0, 0);
    private boolean removed;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1937 method_37908() { return world; }

    public class_1299<?> method_5864() { return type; }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public class_238 method_5829() { return new class_238(x - type.width / 2, y, z - type.width / 2, x + type.width / 2, y + type.height, z + type.width / 2); }

    public class_243 method_18798() { return velocity; }

    public void method_18799(class_243 velocity) { this.velocity = velocity; }

    public boolean method_7325() { return false; }

    public boolean method_5805() { return !removed; }

    public boolean method_31481() { return removed; }

    public void method_5650(class_5529 reason) {
        removed = true;
        world.entities.remove(this);
    }

    public void method_31472() { method_5650(class_5529.field_26999); }

    public class_8109 method_48923() { return world.method_48963(); }

    // What is not alive breaks at once (an item entity in vanilla has 5 health).
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        method_5650(class_5529.field_26998);
        return true;
    }

    public class_1542 method_5775(class_3218 world, class_1799 stack) {
        final class_1542 item = new class_1542(world, x, y, z, stack);
        world.method_8649(item);
        return item;
    }

    /**
     * Only the id goes in here, where the game's entity writes its position, motion and other
     * state.
     */
    public class_2487 method_5647(class_2487 nbt) {
        nbt.method_10582("id", type.toString());
        return nbt;
    }

    @Override
    public String toString() { return type.toString(); }

    public enum class_5529 {
        field_26998, field_26999
    }
}
