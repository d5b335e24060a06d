/*
 * Turns a BezierSegment's points into page coordinates with the current position prepended. The
 * result is passed to the page as a polygon and stored in the render context, where PolyHandler
 * reads it for arrows. The current position then moves to the last point.
 */
package a.a.a.x5.b.a.handlers;

import a.a.a.x5.b.a.convert.ValueConverter;
import layout.page.ContentVisitor;
import layout.page.RenderContext;
import app.engine.drawing.PathPainter;
import app.engine.drawing.StateHolder;
import app.imaging.FloatPoint;
import app.path.BezierSegment;
import app.image.composite.FrameNode;

public class PolygonHandler extends ContentVisitor {

    @Override
    protected final void visitNode(final RenderContext renderContext, final FrameNode node) {
        final BezierSegment series = ValueConverter.coerce(node, BezierSegment.class);
        if (series == null) {
            return;
        }

        final FloatPoint[] points = series.getPoints();
        final PathPainter painter = renderContext.getPage();
        final StateHolder ctx = painter.getContext();
        // A fresh point built from the position's values, so translated entries never share the
        // context's position object.
        final FloatPoint base = new FloatPoint(ctx.getPosition().getX(), ctx.getPosition().getY());
        final FloatPoint[] translated;
        final boolean absolute = series.isAbsolute();
        if (!absolute) {
            // relative points; every third point becomes the origin for the following ones
            translated = new FloatPoint[points.length + 1];
            translated[0] = base.copy();
            int i = 0;
            int j = 1;
            FloatPoint last = base.copy();

            while (i < points.length) {
                final FloatPoint origin = points[i];
                final FloatPoint local = new FloatPoint(origin.getX() + last.getX(), origin.getY() + last.getY());
                translated[j] = local;
                // Example: base (10,10) and points (1,0),(2,0),(3,0),(1,1) give
                // (11,10),(12,10),(13,10). At j=3, last resets to (13,10), so the fourth point
                // becomes (14,11).
                if (i > 0 && j % 3 == 0) {
                    translated[j].copyTo(last);
                }
                i++;
                j++;
            }
        } else {
            translated = new FloatPoint[points.length + 1];
            translated[0] = base.copy();

            int i = 0;
            int j = 1;

            while (i < points.length) {
                final FloatPoint origin = points[i];
                translated[j] = origin.copy();
                i++;
                j++;
            }
        }

        // False only when the segment has no points, since the array then holds just the start
        // point and nothing is drawn or moved.
        if (translated.length > 1) {
            renderContext.setPoints(translated);
            painter.addPolygon(translated);
            // A copy, so the stored polygon and the context position do not share the last point.
            ctx.setPosition(translated[translated.length - 1].copy());
        }
    }
}
