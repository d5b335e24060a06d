/*
 * Static one-way mappers that each build a new imaging object from the values of a scene object;
 * only toAffineMatrix maps back. Most copy fields one to one, while the stroke and font
 * conversions also draw on the paint and font factories.
 */
package app.geometry.util;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FontSpec;
import app.draw.style.DashedStroke;
import app.draw.style.TextMetrics;
import app.draw.style.Transform;
import app.fonts.render.FontFactory;
import app.fonts.render.FontFinder;
import app.imaging.Color2;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.FontDescriptor;
import app.imaging.StrokeStyle;
import app.imaging.Transform2D;
import app.paint.brush.PaintFactory;

/**
 * Converts the scene model's values (colors, points, rectangles, transforms, strokes and fonts of
 * app.draw.style and a.a.a.x5.b.a.paint) into the imaging model's (app.imaging) for rendering.
 */
public final class ObjectConverter {
    private ObjectConverter() {
    }

    /** Same ARGB value; null stays null. */
    public static Color2 toFillColor(app.draw.style.Color2 color) {
        return color == null ? null : Color2.fromArgb(color.getArgb());
    }

    public static FloatPoint toSize(a.a.a.x5.b.a.paint.FloatPoint point) {
        // A null point throws NullPointerException; there is no null check here, unlike in
        // toFillColor.
        return new FloatPoint(point.getX(), point.getY());
    }

    /** One point per point, in order. */
    public static FloatPoint[] toSizes(a.a.a.x5.b.a.paint.FloatPoint[] points) {
        // An empty array gives an empty array; a null array or element throws
        // NullPointerException.
        FloatPoint[] result = new FloatPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = toSize(points[i]);
        }
        return result;
    }

    public static FloatRect toRenderingPair(a.a.a.x5.b.a.paint.FloatRect rect) {
        // Copies x, y, width and height as given, negative sizes included.
        return new FloatRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /** The same six elements; null gives the identity. */
    public static Transform2D toMatrixData(Transform transform) {
        if (transform == null) {
            // A new identity object on each call, never shared between callers.
            return new Transform2D();
        }
        // The elements go in the order scaleX, shearY, shearX, scaleY, translateX, translateY, the
        // same order toAffineMatrix uses.
        return new Transform2D(transform.getScaleX(), transform.getShearY(), transform.getShearX(),
                transform.getScaleY(), transform.getTranslateX(), transform.getTranslateY());
    }

    /** The imaging transform back in the scene model: the same six elements. */
    public static Transform toAffineMatrix(Transform2D matrix) {
        // Unlike toMatrixData, a null matrix is not turned into the identity; the first getter
        // call throws.
        return new Transform(matrix.getScaleX(), matrix.getShearY(), matrix.getShearX(),
                matrix.getScaleY(), matrix.getTranslateX(), matrix.getTranslateY());
    }

    /**
     * The pen a scene stroke describes: the paint of its brush at its width, with its (start) cap,
     * line join, miter limit and, for custom dashes (dash style 5), the dash lengths.
     */
    public static StrokeStyle toImageSettings(DashedStroke stroke) {
        StrokeStyle style = new StrokeStyle(PaintFactory.createPaint(stroke.getBrush()), stroke.getWidth());
        style.setLineCap(stroke.getStartCap());
        style.setLineJoin(stroke.getLineJoin());
        style.setMiterLimit(stroke.getMiterLimit());
        float[] dashes = stroke.getDashes();
        // Other dash styles, and a null or empty dash array, leave the dash pattern as the
        // constructor set it.
        if (stroke.getDashStyle() == 5 && dashes != null && dashes.length > 0) {
            style.setDashPattern(dashes);
        }
        return style;
    }

    /**
     * The font text of these metrics is written with: the family the finder resolves (or the
     * fallback), at the metrics' size times zoom, in the given unit.
     */
    public static FontDescriptor createParams(TextMetrics metrics, FontFinder finder, float zoom, int unit) {
        FontSpec font = FontFactory.createFont(metrics, finder);
        // Family and style pass through and only the size is scaled, e.g. size 12 at zoom 1.5
        // gives 18.
        return new FontDescriptor(font.getFamilyName(), font.getSize() * zoom, font.getStyle(), unit);
    }

    /** The value as cls, or null when it is not one. */
    public static <T> T coerceTo(Object value, Class<T> cls) {
        // Delegates to ValueConverter.coerce with no checks of its own.
        return ValueConverter.coerce(value, cls);
    }
}
