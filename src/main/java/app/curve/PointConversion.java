/*
 * Rounds each coordinate separately, and converts arrays element by element in their original
 * order.
 */
package app.curve;

import app.imaging.FloatPoint;
import app.imaging.IntPoint;

/**
 * Turns float points into the whole-unit points the path recorder writes, each coordinate rounded
 * to the nearest whole number (GDI+ Point.Round).
 */
public final class PointConversion {
    private PointConversion() {
    }

    public static IntPoint toIntPoint(FloatPoint point) {
        // Math.round on a float rounds halves upward: 2.5 gives 3, -2.5 gives -2 and 1.4 gives 1.
        return new IntPoint(Math.round(point.getX()), Math.round(point.getY()));
    }

    public static IntPoint[] toIntPoints(FloatPoint[] points) {
        IntPoint[] result = new IntPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            // The result has the input's length; a null element fails when toIntPoint reads its
            // coordinates.
            result[i] = toIntPoint(points[i]);
        }
        return result;
    }
}
