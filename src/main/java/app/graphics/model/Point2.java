/*
 * Mutable two-dimensional point with double coordinates that can be copied, cloned, compared and
 * mapped through a Transform. copy, clone and createCopy all build a new point and fill it through
 * copyTo, and copyValueTo copies into a target the caller supplies.
 */
package app.graphics.model;

import a.a.a.x5.b.a.paint.FloatPoint;
import app.draw.style.Transform;
import a.a.a.x5.b.a.convert.BaseHolder;

public class Point2 extends BaseHolder<Point2> implements Cloneable {
    public Point2() {
    }

    public Point2(double x, double y) {
        this();
        this.x = x;
        this.y = y;
    }

    private double x;

    public final double getX() {
        return x;
    }

    private double y;

    public final double getY() {
        return y;
    }

    public final Point2 copy() {
        Point2 point = new Point2();
        copyTo(point);
        return point;
    }

    /**
     * Coordinates are narrowed to float for the transform, so precision is lost: 0.1 comes back as
     * about 0.10000000149011612.
     */
    public final void transform(Transform transform) {
        final FloatPoint point = transform.transformPoint(new FloatPoint((float) x, (float) y));
        x = point.getX();
        y = point.getY();
    }

    public final void copyTo(Point2 point) {
        point.x = x;
        point.y = y;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Point2))
            return false;
        Point2 point2 = (Point2) obj;
        return (x == point2.x) && (y == point2.y);
    }


    @Override
    public int hashCode() {
        // Combines the raw bit patterns of both coordinates with XOR and keeps the low 32 bits.
        return (int) (Double.doubleToRawLongBits(y) ^ Double.doubleToRawLongBits(x));
    }

    public Object createCopy() {
        return copy();
    }

    // copies this point's coordinates into the given target
    @Override
    public void copyValueTo(Object target) {
        copyTo((Point2) target);
    }
}
