/*
 * Static conversions from the app.imaging point and rectangle types to the a.a.a.x5.b.a.paint
 * ones, each building a new object from the coordinates. The integer style codes are returned
 * unchanged.
 */
package app.convert.types;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;

/**
 * Turns the document model's geometry and style codes into the drawing layer's. Points and
 * rectangles are copied into the drawing types; the style codes (dash style, font style, wrap
 * mode, matrix order) have the same numbering on both sides and pass through.
 */
public final class TypeConverter {
    private TypeConverter() {
    }

    /**
     * Builds a new point from x and y; a null argument throws NullPointerException.
     */
    public static FloatPoint toPointF(app.imaging.FloatPoint point) {
        return new FloatPoint(point.getX(), point.getY());
    }

    /**
     * Arguments go in the order x, y, width, height.
     */
    public static FloatRect toRectangleF(app.imaging.FloatRect rect) {
        return new FloatRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * This and the three methods below return the code as given, with no range check.
     */
    public static int toDashStyle(int dashStyle) {
        return dashStyle;
    }

    public static int toFontStyle(int fontStyle) {
        return fontStyle;
    }

    public static int toWrapMode(int wrapMode) {
        return wrapMode;
    }

    public static int toMatrixOrder(int order) {
        return order;
    }
}
