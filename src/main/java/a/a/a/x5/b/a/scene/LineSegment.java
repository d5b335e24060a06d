/*
 * Approximates an arc of the ellipse inscribed in a rectangle with cubic Bezier segments. The
 * constructor clamps the sweep, splits it into equal steps of at most 90 degrees, and for each
 * step places the end points on the ellipse and the control points along its tangents. getStart
 * and getEnd read the first and last segment.
 */
package a.a.a.x5.b.a.scene;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;

/**
 * An elliptical arc of the ellipse inscribed in a rectangle, as cubic Bezier segments of at most
 * 90 degrees each. Angles are in degrees, measured clockwise from the x axis (y grows downward);
 * without angles the whole ellipse is taken, starting at 0 degrees.
 */
public class LineSegment {
    private final ControlPoints[] segments;

    public LineSegment(FloatRect bounds) {
        this(bounds, 0.0, 360.0);
    }

    public LineSegment(FloatRect bounds, double startAngle, double sweepAngle) {
        double rx = bounds.getWidth() / 2.0;
        double ry = bounds.getHeight() / 2.0;
        double cx = bounds.getX() + rx;
        double cy = bounds.getY() + ry;
        // Sweeps beyond one full turn in either direction are cut to 360 or -360 degrees.
        if (sweepAngle > 360.0) {
            sweepAngle = 360.0;
        } else if (sweepAngle < -360.0) {
            sweepAngle = -360.0;
        }
        // The tiny epsilon keeps exact multiples of 90 from rounding up to an extra segment; max
        // makes even a zero sweep produce one segment. Example: 200 degrees gives 3 segments of
        // about 66.7 degrees, and 180 gives 2.
        int count = Math.max(1, (int) Math.ceil(Math.abs(sweepAngle) / 90.0 - 1e-9));
        double step = Math.toRadians(sweepAngle) / count;
        // Control distance of a cubic approximating a circular arc of angle step.
        double k = 4.0 / 3.0 * Math.tan(step / 4.0);
        segments = new ControlPoints[count];
        double a = Math.toRadians(startAngle);
        for (int i = 0; i < count; i++) {
            double b = a + step;
            double cosA = Math.cos(a), sinA = Math.sin(a), cosB = Math.cos(b), sinB = Math.sin(b);
            // The control points move from each end point along the tangent (-sin, cos) of the
            // unit circle by k, then scale by rx and ry, which maps the circular arc onto the
            // ellipse.
            segments[i] = new ControlPoints(
                    point(cx + rx * cosA, cy + ry * sinA),
                    point(cx + rx * (cosA - k * sinA), cy + ry * (sinA + k * cosA)),
                    point(cx + rx * (cosB + k * sinB), cy + ry * (sinB - k * cosB)),
                    point(cx + rx * cosB, cy + ry * sinB));
            // Each segment starts at the exact angle where the previous one ended, so the segments
            // join without gaps.
            a = b;
        }
    }

    private static FloatPoint point(double x, double y) {
        return new FloatPoint((float) x, (float) y);
    }

    public ControlPoints[] getSegments() {
        // The array is the internal one, not a copy.
        return segments;
    }

    /** The first point of the arc. */
    public FloatPoint getStart() {
        return segments[0].getStart();
    }

    /** The last point of the arc. */
    public FloatPoint getEnd() {
        return segments[segments.length - 1].getEnd();
    }
}
