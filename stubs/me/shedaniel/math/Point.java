// Stand-in for me.shedaniel.math: a mutable integer point.
package me.shedaniel.math;

public class Point {
    public int x;
    public int y;

    public Point(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    public void translate(final int dx, final int dy) {
        x += dx;
        y += dy;
    }

    @Override
    public Point clone() {
        return new Point(x, y);
    }

    @Override
    public String toString() {
        return "Point[x=" + x + ", y=" + y + "]";
    }
}
