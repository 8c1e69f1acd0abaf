// Stand-in for me.shedaniel.math: a mutable integer rectangle.
package me.shedaniel.math;

public class Rectangle {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rectangle() {
    }

    public Rectangle(final int x, final int y, final int width, final int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getMaxX() {
        return x + width;
    }

    public int getMaxY() {
        return y + height;
    }

    public void translate(final int dx, final int dy) {
        x += dx;
        y += dy;
    }

    public boolean contains(final double pointX, final double pointY) {
        return pointX >= x && pointY >= y && pointX < getMaxX() && pointY < getMaxY();
    }

    @Override
    public Rectangle clone() {
        return new Rectangle(x, y, width, height);
    }

    @Override
    public String toString() {
        return "Rectangle[x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + "]";
    }
}
