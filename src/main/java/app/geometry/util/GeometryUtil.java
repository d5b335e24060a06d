package app.geometry.util;

import app.core.engine.imaging.collections.ItemList;
import app.core.engine.imaging.drawing.Point;
import app.core.engine.imaging.drawing.PointF;
import app.core.engine.imaging.drawing.Rectangle;
import app.core.engine.imaging.drawing.RectangleF;
import app.convert.ArgumentNullException;
import app.core.engine.imaging.internal.shared.util.MathUtil;

/**
 * Static helpers for angle conversion, distance, size alignment and the bounds of point sets and
 * rectangles.
 */
public final class GeometryUtil {
    public static double toRadians(double degrees) {
        // Multiplies by pi / 180.
        return degrees * 0.017453292519943295;
    }

    public static double toDegrees(double radians) {
        return radians * 57.29577951308232;
    }

    public static double distance(PointF point1, PointF point2) {
        return MathUtil.sqrt(MathUtil.pow(point1.getX() - point2.getX(), 2.0d) + MathUtil.pow(point1.getY() - point2.getY(), 2.0d));
    }

    public static long roundUpToMultipleOfFour(long size) {
        // Example: 10 % 4 = 2 gives remainder 2 and result 12, while 8 gives remainder 4 and stays
        // 8.
        long remainder = 4L - (size % 4L);
        return remainder != 4L ? size + remainder : size;
    }

    public static Rectangle boundsOfPaths(ItemList<Point[]> paths) {
        // Null or empty input gives an empty rectangle here, where boundsOfPoints throws on null.
        if (paths == null || paths.isEmpty()) {
            return Rectangle.getEmpty();
        }
        // One-element arrays let the accumulator update the values in place. The seed is the first
        // point of the first path, so that path must hold at least one point.
        int[] minX = new int[]{paths.get(0)[0].getX()};
        int[] minY = new int[]{paths.get(0)[0].getY()};
        int[] maxX = new int[]{minX[0]};
        int[] maxY = new int[]{minY[0]};
        paths.forEach(new PathBoundsAccumulator(minX, maxX, minY, maxY));
        // Width and height are max minus min, so a single point gives a zero-size rectangle.
        return new Rectangle(minX[0], minY[0], maxX[0] - minX[0], maxY[0] - minY[0]);
    }

    public static Rectangle boundsOfPoints(Point[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        } else if (points.length == 0) {
            return Rectangle.getEmpty();
        } else {
            // Extreme start values make the first point set all four bounds.
            int minX = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int minY = Integer.MAX_VALUE;
            int maxY = Integer.MIN_VALUE;
            for (Point point : points) {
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
            return Rectangle.fromLeftTopRightBottom(minX, minY, maxX, maxY);
        }
    }

    public static RectangleF boundsOfFloatPoints(PointF[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        } else if (points.length == 0) {
            return RectangleF.getEmpty();
        } else {
            float minX = Float.MAX_VALUE;
            // This is -Float.MAX_VALUE, the most negative finite float; Float.MIN_VALUE is the
            // smallest positive value and would break the max tests for negative coordinates.
            float maxX = -3.4028235E38f;
            float minY = Float.MAX_VALUE;
            float maxY = -3.4028235E38f;
            for (PointF point : points) {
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
            return RectangleF.fromLeftTopRightBottom(minX, minY, maxX, maxY);
        }
    }

    public static RectangleF unionOfRectangles(RectangleF[] rectangles) {
        if (rectangles == null) {
            throw new ArgumentNullException("rectangles");
        }
        RectangleF bounds = RectangleF.getEmpty();
        // Empty rectangles do not contribute to the union.
        for (RectangleF rectangle : rectangles) {
            if (!rectangle.isEmpty()) {
                // Only a non-empty running bound is joined, so the empty starting value never
                // enters the union.
                if (!bounds.isEmpty()) {
                    rectangle = RectangleF.union(rectangle, bounds);
                }
                rectangle.copyTo(bounds);
            }
        }
        return bounds;
    }
}
