/*
 * Keeps a join's width together with the pen transform and its inverse. CurveOffsetter uses the
 * two maps to move offset vectors into the circle's space, interpolate there and map the results
 * back. Both maps act on vectors only, so translation never applies. The width is stored and read
 * back but takes no part in the maps.
 */
package app.stroke.outline;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**
 * The curve a round line-join follows on one side of a stroke: the circle of the side's width
 * around the pivot, as the pen's transform maps it (an ellipse under a non-uniform transform).
 */
final class OffsetCurve
{
    private final float width;
    private final AffineTransform transform;
    private final AffineTransform inverse;

    OffsetCurve(float width, AffineTransform transform)
    {
        this.width = width;
        // A private copy keeps later changes to the caller's transform from reaching this curve;
        // null stands for identity.
        this.transform = transform != null ? new AffineTransform(transform) : new AffineTransform();
        AffineTransform inv;
        try
        {
            // createInverse throws when the determinant is zero, for example a scale of 0 along
            // one axis.
            inv = this.transform.createInverse();
        }
        catch (NoninvertibleTransformException e)
        {
            // A flat transform has no circle space; offsets are then taken as they are.
            this.transform.setToIdentity();
            // With both maps set to identity, the pair stays mutually inverse and toCircle and
            // fromCircle return vectors unchanged.
            inv = new AffineTransform();
        }
        this.inverse = inv;
    }

    float getWidth()
    {
        return this.width;
    }

    /** Maps an offset vector (relative to the pivot) into the circle's own space. */
    Point2D toCircle(float x, float y)
    {
        // Example: with a transform scaling x by 2, the offset (4, 3) becomes (2, 3).
        return this.inverse.deltaTransform(new Point2D.Float(x, y), null);
    }

    /** Maps a vector of the circle's space back to an offset relative to the pivot. */
    Point2D fromCircle(double x, double y)
    {
        // Continuing that example, (2, 3) maps back to (4, 3), so a round trip reproduces the
        // offset.
        return this.transform.deltaTransform(new Point2D.Double(x, y), null);
    }
}
