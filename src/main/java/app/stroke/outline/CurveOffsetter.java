/*
 * Does all its work in the constructor, building a polyline that joins two offset vectors around a
 * pivot. It maps both vectors into the circle space of OffsetCurve and measures their angles
 * there. It takes the signed sweep of at most half a turn and divides it into equal steps. Each
 * intermediate point interpolates angle and radius linearly and is mapped back to offset space.
 * The first and last items are the given vectors themselves, so the join meets both edges exactly.
 */
package app.stroke.outline;

import graphics.path.PathItem;
import graphics.path.PathItemList;

import java.awt.geom.Point2D;

/**
 * Follows an OffsetCurve from the offset vector of the previous segment to that of the current
 * one, the shorter way round, as line items relative to the pivot: the first item reaches the
 * start vector and the last ends on the target vector. Each step turns at most a sixteenth of a
 * full turn, and the radius moves evenly from the start's to the target's.
 */
final class CurveOffsetter
{
    /**
     * π/8 radians is 22.5 degrees.
     */
    private static final double MAX_STEP = Math.PI / 8.0;

    private final PathItemList items = new PathItemList();
    private final boolean turn;

    CurveOffsetter(OffsetCurve curve, float prevX, float prevY, float targetX, float targetY, boolean descending)
    {
        // Only stored for getTurn; the flag does not change the items built below.
        this.turn = descending;
        Point2D a = curve.toCircle(prevX, prevY);
        Point2D b = curve.toCircle(targetX, targetY);
        // Angles are measured in circle space, so equal angular steps stay evenly spaced on an
        // elliptical pen.
        double startAngle = Math.atan2(a.getY(), a.getX());
        // The raw difference can reach ±2π; the loops that follow bring it into -π..π. Example:
        // start 170° and target -170° give -340°, which becomes +20°, the short way.
        double sweep = Math.atan2(b.getY(), b.getX()) - startAngle;
        while (sweep > Math.PI) sweep -= 2.0 * Math.PI;
        while (sweep < -Math.PI) sweep += 2.0 * Math.PI;
        // The two radii differ when the offsets are not equally long in circle space, and the
        // interpolation blends between them.
        double startRadius = a.distance(0, 0);
        double endRadius = b.distance(0, 0);
        // Example: a 90° sweep needs 90 / 22.5 = 4 steps, which gives 3 intermediate points. A
        // zero sweep still gives 1 step, so the items are just the start and the target.
        int steps = Math.max(1, (int) Math.ceil(Math.abs(sweep) / MAX_STEP));
        // The start vector is added as given rather than mapped, so no round-trip error enters at
        // the join's start.
        this.items.append(PathItem.lineTo(prevX, prevY));
        for (int i = 1; i < steps; i++)
        {
            // f runs from 1/steps to (steps-1)/steps; the endpoints are skipped because they are
            // appended exactly.
            double f = (double) i / steps;
            double angle = startAngle + sweep * f;
            double radius = startRadius + (endRadius - startRadius) * f;
            Point2D p = curve.fromCircle(Math.cos(angle) * radius, Math.sin(angle) * radius);
            this.items.append(PathItem.lineTo((float) p.getX(), (float) p.getY()));
        }
        // The target is added as given, matching the next segment's edge without rounding drift.
        this.items.append(PathItem.lineTo(targetX, targetY));
    }

    /**
     * The items already run from the previous offset to the target, whichever way the stroke
     * turns (the turn flag is kept in getTurn), so they are never to be walked backwards.
     */
    boolean isDescending()
    {
        return false;
    }

    boolean getTurn()
    {
        return this.turn;
    }

    PathItemList getItems()
    {
        return this.items;
    }
}
