/*
 * Copies x, y, width and height field by field into the drawing context's rectangle types. Both
 * packages use the same class names, so the target types are written fully qualified.
 */
package app.core.lib.imaging.render.graphics.convert;

import app.imaging.FloatRect;
import app.imaging.IntRect;

/**
 * Converts imaging rectangles (app.imaging) into the drawing context's rectangles
 * (a.a.a.x5.b.a.paint).
 */
public final class RectConverter {

    private RectConverter() {
    }

    public static a.a.a.x5.b.a.paint.FloatRect toFloatRect(FloatRect rect) {
        return new a.a.a.x5.b.a.paint.FloatRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public static a.a.a.x5.b.a.paint.IntRect toIntRect(IntRect rect) {
        return new a.a.a.x5.b.a.paint.IntRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }
}
