/*
 * Turns a start angle and a sweep into the two points that GDI arc calls need, taken on the circle
 * of the smaller half-side about the rectangle's centre.
 */
package app.render.arc;

import app.imaging.IntPoint;
import app.imaging.IntRect;

/**
 * The radial end points that describe an arc of the ellipse in a rectangle to GDI.
 */
public final class ArcMath {
    private ArcMath() {
    }

    /**
     * Puts the two radial points of the arc that starts at startAngle and runs over sweepAngle
     * degrees (clockwise for a positive sweep, with y pointing down) into start[0] and end[0].
     * GDI draws from the first radial to the second counterclockwise, so the first is the point at
     * the larger angle and the second the one at the smaller angle. The points lie on the circle
     * inscribed in the rectangle; only their direction from the centre counts. Coordinates are
     * truncated toward zero.
     */
    public static void arcPoints(IntRect region, float startAngle, float sweepAngle, IntPoint[] start, IntPoint[] end) {
        double centerX = region.x() + region.width() / 2.0;
        double centerY = region.y() + region.height() / 2.0;
        double radius = Math.min(region.width() / 2.0, region.height() / 2.0);
        double high;
        double low;
        // Ordering by sign keeps high as the larger angle. For a 100 × 50 rectangle at the origin,
        // with centre (50, 25) and radius 25, start 0 and sweep 90 give start[0] = (50, 50) and
        // end[0] = (75, 25); sweep -90 gives start[0] = (75, 25) and end[0] = (50, 0).
        if (sweepAngle < 0.0f) {
            high = startAngle;
            low = startAngle + sweepAngle;
        } else {
            low = startAngle;
            high = startAngle + sweepAngle;
        }
        start[0] = new IntPoint((int) (centerX + Math.cos(Math.toRadians(high)) * radius),
                (int) (centerY + Math.sin(Math.toRadians(high)) * radius));
        end[0] = new IntPoint((int) (centerX + Math.cos(Math.toRadians(low)) * radius),
                (int) (centerY + Math.sin(Math.toRadians(low)) * radius));
    }
}
