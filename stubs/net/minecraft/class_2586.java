// Stand-in for Minecraft BlockEntity: extra data of a block (furnace, chest), kept as NBT.
package net.minecraft;

public class class_2586 {
    private final class_2487 data = new class_2487();

    public class_2487 method_38244(class_7225.class_7874 registries) {
        final class_2487 nbt = new class_2487();
        data.method_10541().forEach(key -> nbt.method_10566(key, data.method_10580(key)));
        return nbt;
    }

    // Public here (protected in the game), so tests can fill a block entity.
    public void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        nbt.method_10541().forEach(key -> data.method_10566(key, nbt.method_10580(key)));
    }
}
