/*
 * An immutable pair of doubles; a() and b() return the same values as getX() and getY().
 */
package app.forms;

/** A point on a page, in user-space units. */
public final class Point2 {
    private final double x;
    private final double y;

    public Point2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /** The x coordinate. */
    public double a() {
        return x;
    }

    /** The y coordinate. */
    public double b() {
        return y;
    }
}
