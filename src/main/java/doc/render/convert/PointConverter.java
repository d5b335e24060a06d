package doc.render.convert;

import app.doc.core.imaging.internal.engine.paint.PointF;
import a.a.a.x5.b.a.paint.FloatPoint;

public final class PointConverter
{
    /**
     * pt must not be null.
     */
    public static PointF toPoint(final FloatPoint pt) {
        return new PointF(pt.getX(), pt.getY());
    }
    
    /**
     * Null input gives null, an empty array gives an empty array, and every element must be
     * non-null.
     */
    public static PointF[] toPoints(final FloatPoint[] pts) {
        if (pts != null) {
            final PointF[] array = new PointF[pts.length];
            for (int i = 0; i < pts.length; ++i) {
                array[i] = toPoint(pts[i]);
            }
            return array;
        }
        return null;
    }
}
