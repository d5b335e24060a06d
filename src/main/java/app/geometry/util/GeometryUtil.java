/*
 * Static helpers for plane geometry: degree and radian conversion, the distance between two float
 * points, rounding a size up to a multiple of four, and the bounding rectangle of int paths, int
 * points, float points or a set of float rectangles. Each method stands alone and keeps no state.
 * The bounds methods return an empty rectangle for empty input, and those taking arrays throw
 * ArgumentNullException on null.
 */
package app.geometry.util;

import a.a.a.x5.collections.GrowableList;
import app.imaging.IntPoint;
import app.imaging.FloatPoint;
import app.imaging.IntRect;
import app.imaging.FloatRect;
import app.convert.ArgumentNullException;
import a.a.a.x5.b.a.array.MathOps;

public final class GeometryUtil {
    public static double toRadians(double degrees) {
        // Multiplies by pi/180, so 180 degrees gives pi.
        return degrees * 0.017453292519943295;
    }

    public static double toDegrees(double radians) {
        return radians * 57.29577951308232;
    }

    public static double distance(FloatPoint point1, FloatPoint point2) {
        return MathOps.sqrt(MathOps.pow(point1.getX() - point2.getX(), 2.0d) + MathOps.pow(point1.getY() - point2.getY(), 2.0d));
    }

    public static long roundUpToMultipleOfFour(long size) {
        // When the size is already divisible by four, the remainder comes out as 4 and the size is
        // returned unchanged; for example, 10 gives 2 and becomes 12, while 8 stays 8.
        long remainder = 4L - (size % 4L);
        return remainder != 4L ? size + remainder : size;
    }

    public static IntRect boundsOfPaths(GrowableList<IntPoint[]> paths) {
        if (paths == null || paths.isEmpty()) {
            return IntRect.getEmpty();
        }
        // The extremes sit in one-element arrays so that the accumulator passed to forEach can
        // update them; they are seeded from the first point of the first path.
        int[] minX = new int[]{paths.get(0)[0].getX()};
        int[] minY = new int[]{paths.get(0)[0].getY()};
        int[] maxX = new int[]{minX[0]};
        int[] maxY = new int[]{minY[0]};
        paths.forEach(new PathBoundsAccumulator(minX, maxX, minY, maxY));
        return new IntRect(minX[0], minY[0], maxX[0] - minX[0], maxY[0] - minY[0]);
    }

    public static IntRect boundsOfPoints(IntPoint[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        } else if (points.length == 0) {
            return IntRect.getEmpty();
        } else {
            // The extremes start at the opposite limits so the first point replaces all four; for
            // example, (3,5) and (1,7) give left 1, top 5, right 3 and bottom 7.
            int minX = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int minY = Integer.MAX_VALUE;
            int maxY = Integer.MIN_VALUE;
            for (IntPoint point : points) {
                if (point.getX() < minX) {
                    minX = point.getX();
                }
                if (point.getX() > maxX) {
                    maxX = point.getX();
                }
                if (point.getY() > maxY) {
                    maxY = point.getY();
                }
                if (point.getY() < minY) {
                    minY = point.getY();
                }
            }
            return IntRect.fromLeftTopRightBottom(minX, minY, maxX, maxY);
        }
    }

    public static FloatRect boundsOfFloatPoints(FloatPoint[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        } else if (points.length == 0) {
            return FloatRect.getEmpty();
        } else {
            float minX = Float.MAX_VALUE;
            // This is the negative of Float.MAX_VALUE, the lowest finite float, so any real
            // coordinate is at least as large.
            float maxX = -3.4028235E38f;
            float minY = Float.MAX_VALUE;
            float maxY = -3.4028235E38f;
            for (FloatPoint point : points) {
                if (point.getX() < minX) {
                    minX = point.getX();
                }
                if (point.getX() > maxX) {
                    maxX = point.getX();
                }
                if (point.getY() > maxY) {
                    maxY = point.getY();
                }
                if (point.getY() < minY) {
                    minY = point.getY();
                }
            }
            return FloatRect.fromLeftTopRightBottom(minX, minY, maxX, maxY);
        }
    }

    public static FloatRect unionOfRectangles(FloatRect[] rectangles) {
        if (rectangles == null) {
            throw new ArgumentNullException("rectangles");
        }
        // A fresh rectangle that gathers the result in place through copyTo.
        FloatRect bounds = FloatRect.getEmpty();
        // Empty rectangles do not contribute to the union.
        for (FloatRect rectangle : rectangles) {
            if (!rectangle.isEmpty()) {
                // While nothing has been gathered yet, the rectangle is copied as it is rather
                // than united with the empty bounds.
                if (!bounds.isEmpty()) {
                    rectangle = FloatRect.union(rectangle, bounds);
                }
                rectangle.copyTo(bounds);
            }
        }
        return bounds;
    }
}
