/*
 * Copies x and y from app.imaging FloatPoint values into the paint library's FloatPoint, either
 * singly or for a whole array.
 */
package doc.render.convert;

import a.a.a.x5.b.a.paint.FloatPoint;

public final class PointConverter
{
    public static FloatPoint toPoint(final app.imaging.FloatPoint pt) {
        return new FloatPoint(pt.getX(), pt.getY());
    }
    
    /**
     * Keeps length and order. A null array returns null, while a null element throws when toPoint
     * calls getX on it.
     */
    public static FloatPoint[] toPoints(final app.imaging.FloatPoint[] pts) {
        if (pts != null) {
            final FloatPoint[] array = new FloatPoint[pts.length];
            for (int i = 0; i < pts.length; ++i) {
                array[i] = toPoint(pts[i]);
            }
            return array;
        }
        return null;
    }
}
