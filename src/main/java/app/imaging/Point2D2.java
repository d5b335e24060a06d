/*
 * Holds two mutable doubles with value-based equality.
 */
package app.imaging;

/**
 * A pair of doubles (x, y): e.g. a horizontal and vertical resolution in dots per inch.
 */
public class Point2D2 {
    private double x;
    private double y;

    public Point2D2() {
    }

    public Point2D2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Point2D2)) {
            return false;
        }
        Point2D2 p = (Point2D2) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0. This
        // matches Double.hashCode, so equal points always hash alike.
        return Double.compare(x, p.x) == 0 && Double.compare(y, p.y) == 0;
    }

    @Override
    public int hashCode() {
        // The hash follows the current fields, so changing x or y after placing the point in a
        // hash-based collection loses it.
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }

    @Override
    public String toString() {
        return "{X=" + x + ", Y=" + y + "}";
    }
}
