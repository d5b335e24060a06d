/*
 * Holds a double-precision point that can be built from scene float points and converted to float
 * points or integer points, by truncation or by rounding.
 */
package shape.path;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.IntPoint;

/**
 * A point of the path and gradient geometry kept in double precision, with the conversions from
 * and to the drawing's float and int points.
 */
public final class GradientUtil {
    /**
     * The coordinates are boxed, but the constructor boxes primitives, so they are never null.
     */
    private final Double x;
    private final Double y;

    public GradientUtil(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Double getX() {
        return x;
    }

    public Double getY() {
        return y;
    }

    /** True when other is at the same coordinates. */
    public boolean matches(GradientUtil other) {
        // Coordinates are compared exactly with no tolerance; the primitive comparison treats -0.0
        // as equal to 0.0 and never matches NaN.
        return other != null && this.x.doubleValue() == other.x.doubleValue()
                && this.y.doubleValue() == other.y.doubleValue();
    }

    public static GradientUtil fromPoint(FloatPoint point) {
        return new GradientUtil(point.getX(), point.getY());
    }

    public static GradientUtil[] fromPoints(FloatPoint[] points) {
        GradientUtil[] result = new GradientUtil[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = fromPoint(points[i]);
        }
        return result;
    }

    public static FloatPoint toFloatPoint(GradientUtil point) {
        // Narrowing to float can lose precision that the double kept.
        return new FloatPoint(point.x.floatValue(), point.y.floatValue());
    }

    /** The point with its coordinates truncated toward zero. */
    public static IntPoint toIntPoint(GradientUtil point) {
        // Truncation moves toward zero, so -1.7 becomes -1 and 1.7 becomes 1.
        return new IntPoint((int) point.x.doubleValue(), (int) point.y.doubleValue());
    }

    /** The point with its coordinates rounded to the nearest integers. */
    public static IntPoint toRoundedIntPoint(GradientUtil point) {
        // Math.round rounds halves upward, so 2.5 becomes 3 and -1.5 becomes -1.
        return new IntPoint((int) Math.round(point.x), (int) Math.round(point.y));
    }
}
