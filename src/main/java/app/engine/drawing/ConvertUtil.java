package app.engine.drawing;

import a.a.a.x5.b.a.paint.IntRect;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.FloatSize;

/**
 * Converts the imaging geometry values (app.imaging) into the scene's values (a.a.a.x5.b.a.paint)
 * and back.
 */
public final class ConvertUtil {

    private ConvertUtil() {
    }

    public static a.a.a.x5.b.a.paint.FloatPoint toFloatPoint(FloatPoint pt) {
        return new a.a.a.x5.b.a.paint.FloatPoint(pt.getX(), pt.getY());
    }

    public static a.a.a.x5.b.a.paint.FloatPoint[] toFloatPoints(FloatPoint[] points) {
        a.a.a.x5.b.a.paint.FloatPoint[] result = new a.a.a.x5.b.a.paint.FloatPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = toFloatPoint(points[i]);
        }
        return result;
    }

    public static a.a.a.x5.b.a.paint.FloatSize toFloatSize(FloatSize size) {
        return new a.a.a.x5.b.a.paint.FloatSize(size.getWidth(), size.getHeight());
    }

    public static a.a.a.x5.b.a.paint.FloatRect toFloatRect(FloatRect rect) {
        return new a.a.a.x5.b.a.paint.FloatRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /** The rectangle with its edges rounded to whole units. */
    public static IntRect toIntRect(FloatRect rect) {
        int left = Math.round(rect.getX());
        int top = Math.round(rect.getY());
        int right = Math.round(rect.getX() + rect.getWidth());
        int bottom = Math.round(rect.getY() + rect.getHeight());
        return new IntRect(left, top, right - left, bottom - top);
    }

    public static IntRect toIntRect(app.imaging.IntRect rect) {
        return new IntRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public static a.a.a.x5.b.a.paint.FloatPoint toPoint(FloatPoint pt) {
        return toFloatPoint(pt);
    }

    public static FloatPoint toPoint(a.a.a.x5.b.a.paint.FloatPoint pt) {
        return new FloatPoint(pt.getX(), pt.getY());
    }
}
