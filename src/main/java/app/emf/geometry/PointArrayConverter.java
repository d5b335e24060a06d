/*
 * Converts a single point, an array and a nested array through IntPoint.toFloat, each level built
 * on the one below it.
 */
package app.emf.geometry;

import app.imaging.FloatPoint;
import app.imaging.IntPoint;

/**
 * Turns the integer points of the metafile records into the float points the canvas draws with.
 */
public final class PointArrayConverter {
    private PointArrayConverter() {
    }

    public static FloatPoint toPoint(IntPoint point) {
        return IntPoint.toFloat(point);
    }

    public static FloatPoint[] toPoints(IntPoint[] points) {
        // The result has the same length and order as the input, and an empty array gives an empty
        // array.
        FloatPoint[] result = new FloatPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = IntPoint.toFloat(points[i]);
        }
        return result;
    }

    public static FloatPoint[][] toPointGrid(IntPoint[][] grid) {
        // Each row is converted on its own, so rows of different lengths keep their lengths.
        FloatPoint[][] result = new FloatPoint[grid.length][];
        for (int i = 0; i < grid.length; i++) {
            result[i] = toPoints(grid[i]);
        }
        return result;
    }
}
