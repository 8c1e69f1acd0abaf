// Stand-in for Minecraft NbtList: a growable NBT list.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the game, set and remove throw.
 */
public final class class_2499 extends class_2483 {
    private final List<class_2520> elements = new ArrayList<>();

    @Override
    public class_2520 get(int index) { return elements.get(index); }

    @Override
    public int size() { return elements.size(); }

    @Override
    public void add(int index, class_2520 element) { elements.add(index, element); }
}
