// Stand-in for Minecraft AbstractNbtNumber: a numeric NBT value.
package net.minecraft;

public abstract class class_2514 implements class_2520 {
    private final Number value;

    class_2514(Number value) { this.value = value; }

    public double method_10697() { return value.doubleValue(); }

    public int method_10701() { return value.intValue(); }

    @Override
    public boolean equals(Object o) { return o != null && o.getClass() == getClass() && value.equals(((class_2514) o).value); }

    @Override
    public int hashCode() { return value.hashCode(); }
}
