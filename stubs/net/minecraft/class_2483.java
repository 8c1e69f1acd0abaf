// Stand-in for Minecraft AbstractNbtList: an NBT list, a java.util.List of elements.
package net.minecraft;

import java.util.AbstractList;

public abstract class class_2483 extends AbstractList<class_2520> implements class_2520 {
    public class_2520 method_10534(int index) { return get(index); }
}
