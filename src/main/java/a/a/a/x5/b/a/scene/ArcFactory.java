/*
 * Turns a bounding rectangle and two points into a LineSegment arc with a start angle and a signed
 * sweep, both in degrees.
 */
package a.a.a.x5.b.a.scene;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;

/**
 * Builds the elliptic arc of a bounding rectangle that runs from the ray through a start point to
 * the ray through an end point (GDI Arc, Chord and Pie geometry). Angles are taken from the
 * rectangle's centre; mode 1 sweeps with negative angles, any other mode with positive ones.
 */
public final class ArcFactory {

    public LineSegment createArc(FloatRect bounds, FloatPoint start, FloatPoint end) {
        return createArcWithMode(bounds, start, end, 0);
    }

    public LineSegment createArcWithMode(FloatRect bounds, FloatPoint start, FloatPoint end, int mode) {
        double centerX = bounds.getX() + bounds.getWidth() / 2.0;
        double centerY = bounds.getY() + bounds.getHeight() / 2.0;
        // atan2 gives the ray's angle within -180..180 degrees, taken from the raw offsets and not
        // scaled to the ellipse's width and height.
        double startAngle = Math.toDegrees(Math.atan2(start.getY() - centerY, start.getX() - centerX));
        double sweepAngle = Math.toDegrees(Math.atan2(end.getY() - centerY, end.getX() - centerX)) - startAngle;
        // The sweep is folded into (0, 360] for any mode but 1 and into [-360, 0) for mode 1.
        // Example: with centre (0,0), start (1,0) and end (0,1), the start is 0 and the sweep is
        // 90, or -270 in mode 1; when the start and end rays are equal the sweep is a full 360 or
        // -360.
        if (mode != 1) {
            if (sweepAngle <= 0) {
                sweepAngle += 360;
            }
        } else if (sweepAngle >= 0) {
            sweepAngle -= 360;
        }
        return new LineSegment(bounds, startAngle, sweepAngle);
    }
}
