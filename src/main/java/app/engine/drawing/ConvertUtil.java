/*
 * Static converters between the imaging value types and the scene's same-named types, fully
 * qualified where the names clash, plus a few drawing helpers: building an even-odd Java2D path
 * from a path group, rounding rectangles to integer edges, scaling a stroke and its brush by a
 * transform, and masking font style bits. Array converters build a new array and map each element
 * through the single-value converter. The plain converters dereference their argument, so null
 * throws NullPointerException. Overloads such as toPoint and toFloatSize pick their direction from
 * the argument's static type.
 */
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

    public static FloatSize toFloatSize(a.a.a.x5.b.a.paint.FloatSize size) {
        return new FloatSize(size.getWidth(), size.getHeight());
    }

    public static a.a.a.x5.b.a.paint.FloatRect toFloatRect(FloatRect rect) {
        return new a.a.a.x5.b.a.paint.FloatRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * The area a path group encloses, as a region: each Polyline child is one figure, its line
     * runs (Curve) and cubic pieces (CubicCurveShape) joined in order and closed when the polyline
     * is closed.
     */
    public static a.a.a.x5.b.a.paint.BoundsSource toBoundsSource(a.a.a.x5.b.a.scene.TextGroup group) {
        // Even-odd filling means overlapping figures cancel: a square drawn inside another square
        // leaves a hole.
        java.awt.geom.Path2D.Float path = new java.awt.geom.Path2D.Float(java.awt.geom.Path2D.WIND_EVEN_ODD);
        for (int i = 0, n = group.getChildCount(); i < n; i++) {
            // Children that do not coerce to a Polyline come back null and are skipped.
            a.a.a.x5.b.a.scene.Polyline figure = a.a.a.x5.b.a.convert.ValueConverter.coerce(group.getChild(i), a.a.a.x5.b.a.scene.Polyline.class);
            if (figure == null) {
                continue;
            }
            // started marks whether this figure has its first point yet; it is reset for every
            // figure, so each figure opens its own subpath with moveTo.
            boolean started = false;
            for (int j = 0, m = figure.getChildCount(); j < m; j++) {
                a.a.a.x5.b.a.scene.Node2 piece = figure.getChild(j);
                // Line runs add their points in order; only the figure's very first point is a
                // move, so consecutive pieces join into one outline.
                if (piece instanceof a.a.a.x5.b.a.scene.Curve) {
                    a.a.a.x5.collections.GrowableList<a.a.a.x5.b.a.paint.FloatPoint> points = ((a.a.a.x5.b.a.scene.Curve) piece).getPoints();
                    for (int k = 0; k < points.size(); k++) {
                        a.a.a.x5.b.a.paint.FloatPoint p = points.get5(k);
                        if (!started) {
                            path.moveTo(p.getX(), p.getY());
                            started = true;
                        } else {
                            path.lineTo(p.getX(), p.getY());
                        }
                    }
                } else if (piece instanceof a.a.a.x5.b.a.scene.CubicCurveShape) {
                    a.a.a.x5.b.a.scene.ControlPoints c = ((a.a.a.x5.b.a.scene.CubicCurveShape) piece).getControlPoints();
                    if (!started) {
                        path.moveTo(c.getStart().getX(), c.getStart().getY());
                        started = true;
                    } else {
                        // A curve after earlier pieces is joined by a line to its start point;
                        // when that start equals the previous end, the line has zero length.
                        path.lineTo(c.getStart().getX(), c.getStart().getY());
                    }
                    path.curveTo(c.getControl1().getX(), c.getControl1().getY(), c.getControl2().getX(), c.getControl2().getY(), c.getEnd().getX(), c.getEnd().getY());
                }
            }
            // A figure that produced no points is neither started nor closed; pieces of any other
            // type are ignored.
            if (started && figure.isClosed()) {
                path.closePath();
            }
        }
        // An empty group, or one with no usable figures, gives a region over an empty path.
        return new a.a.a.x5.b.a.paint.BoundsSource(path);
    }

    /** The GDI+ wrap mode (0 Tile .. 4 Clamp) a brush's spread is given as. */
    public static int toMode(int mode) {
        return mode;
    }

    public static FloatRect toFloatRect(a.a.a.x5.b.a.paint.FloatRect rect) {
        return new FloatRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /** The points as scene points (the name the path builders use for toFloatPoints). */
    public static a.a.a.x5.b.a.paint.FloatPoint[] toPointArray(FloatPoint[] points) {
        return toFloatPoints(points);
    }

    /** Scene points as imaging points (the path builder's direction of toPointArray). */
    public static FloatPoint[] toPointArray(a.a.a.x5.b.a.paint.FloatPoint[] points) {
        return toFloatPointArray(points);
    }

    /** Scene points back as imaging points. */
    public static FloatPoint[] toFloatPointArray(a.a.a.x5.b.a.paint.FloatPoint[] points) {
        FloatPoint[] result = new FloatPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = toPoint(points[i]);
        }
        return result;
    }

    /** The rectangle with its edges rounded to whole units. */
    public static IntRect toIntRect(FloatRect rect) {
        // The edges are rounded rather than the size, so rectangles that touch stay touching: x
        // 0.4 and width 1.2 give left 0 and right round(1.6) = 2, so width 2, where rounding the
        // width alone would give 1.
        int left = Math.round(rect.getX());
        int top = Math.round(rect.getY());
        int right = Math.round(rect.getX() + rect.getWidth());
        int bottom = Math.round(rect.getY() + rect.getHeight());
        return new IntRect(left, top, right - left, bottom - top);
    }

    /**
     * Maps a stroke through the transform a path group was drawn under: its brush takes the
     * transform, and its width scales by the transform's mean scale.
     */
    public static void applyFill(app.draw.style.DashedStroke stroke, app.draw.style.Transform transform) {
        if (stroke == null || transform == null) {
            return;
        }
        // The brush is mapped before the width changes; a brush that is null or not transformable
        // is left alone by applyPaint.
        applyPaint(stroke.getBrush(), transform);
        float[] m = transform.getElements();
        // The square root of the absolute determinant of the first four elements, a mean scale per
        // axis: scaling by 2 and 3 gives determinant 6 and a scale of about 2.449, so a width of 1
        // becomes about 2.449.
        double scale = Math.sqrt(Math.abs(m[0] * m[3] - m[1] * m[2]));
        // A singular transform gives 0 and leaves the width alone, as does a pure rotation or
        // translation, which gives exactly 1.
        if (scale > 0 && scale != 1.0) {
            stroke.setWidth((float) (stroke.getWidth() * scale));
        }
    }

    /** Maps a brush through the transform a path group was drawn under (transformable brushes only). */
    public static void applyPaint(app.draw.style.Brush brush, app.draw.style.Transform transform) {
        // A null brush fails the instanceof test, so it returns here with nothing changed.
        if (transform == null || !(brush instanceof app.draw.style.StrokeBrush)) {
            return;
        }
        ((app.draw.style.StrokeBrush) brush).getTransform().multiply(transform, app.draw.style.Transform.APPEND);
    }

    public static IntRect toIntRect(app.imaging.IntRect rect) {
        // Integer rectangles map field for field, with no rounding.
        return new IntRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public static a.a.a.x5.b.a.paint.IntSize toSize(app.imaging.IntSize size) {
        return new a.a.a.x5.b.a.paint.IntSize(size.getWidth(), size.getHeight());
    }

    public static a.a.a.x5.b.a.paint.IntPoint toPoint(app.imaging.IntPoint pt) {
        return new a.a.a.x5.b.a.paint.IntPoint(pt.getX(), pt.getY());
    }

    public static a.a.a.x5.b.a.paint.FloatRect[] toFloatRects(FloatRect[] rects) {
        a.a.a.x5.b.a.paint.FloatRect[] result = new a.a.a.x5.b.a.paint.FloatRect[rects.length];
        for (int i = 0; i < rects.length; i++) {
            result[i] = toFloatRect(rects[i]);
        }
        return result;
    }

    /**
     * Same as toFloatPoint; the overload is chosen by the argument's static type, so an imaging
     * FloatPoint goes to the scene type and a scene FloatPoint comes back as an imaging one.
     */
    public static a.a.a.x5.b.a.paint.FloatPoint toPoint(FloatPoint pt) {
        return toFloatPoint(pt);
    }

    public static FloatPoint toPoint(a.a.a.x5.b.a.paint.FloatPoint pt) {
        return new FloatPoint(pt.getX(), pt.getY());
    }

    /**
     * The GDI+ font style (1 bold, 2 italic, 4 underline, 8 strikeout) of text metrics' style
     * bits, which use the same values.
     */
    public static int toFontStyle(int style) {
        // Only the low four bits are kept: 0x15 gives 5, bold plus underline, and any higher bits
        // are dropped.
        return style & 0xF;
    }
}
