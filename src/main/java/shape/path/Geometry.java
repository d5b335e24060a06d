/*
 * Gives the slope of a segment and a collinearity test based on the distance of a point from a
 * line.
 */
package shape.path;

/**
 * Plane geometry helpers.
 */
public final class Geometry {
    private Geometry() {
    }

    /** The slope (dy / dx) of the segment from (x1, y1) to (x2, y2); infinite when it is vertical. */
    public static double segmentSlope(double x1, double y1, double x2, double y2) {
        // A vertical segment gives plus or minus infinity; two identical points give 0 / 0, which
        // is NaN.
        return (y2 - y1) / (x2 - x1);
    }

    /**
     * True when c lies within tolerance of the straight line through a and b (of a itself when a
     * and b coincide).
     */
    public static boolean isCollinear(a.a.a.x5.b.a.paint.FloatPoint a, a.a.a.x5.b.a.paint.FloatPoint b,
                                      a.a.a.x5.b.a.paint.FloatPoint c, float tolerance) {
        double dx = b.getX() - a.getX();
        double dy = b.getY() - a.getY();
        double ex = c.getX() - a.getX();
        double ey = c.getY() - a.getY();
        double length = Math.sqrt(dx * dx + dy * dy);
        if (length == 0) {
            return Math.sqrt(ex * ex + ey * ey) <= tolerance;
        }
        // The cross product divided by the length of ab is the distance from c to the line. For
        // example, with a = (0, 0), b = (2, 0) and c = (1, 0.5), this gives |2 * 0.5| / 2 = 0.5.
        return Math.abs(dx * ey - dy * ex) / length <= tolerance;
    }
}
