package shape.path;

/**
 * Plane geometry helpers.
 */
public final class Geometry {
    private Geometry() {
    }

    /** The slope (dy / dx) of the segment from (x1, y1) to (x2, y2); infinite when it is vertical. */
    public static double segmentSlope(double x1, double y1, double x2, double y2) {
        return (y2 - y1) / (x2 - x1);
    }
}
