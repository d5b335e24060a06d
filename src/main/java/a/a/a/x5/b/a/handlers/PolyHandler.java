/*
 * Draws a Connector as one path, sending each segment to its renderer inside a single batch. The
 * page position before and after each segment gives the direction for arrowheads. A start arrow
 * goes on the first line or Bezier segment met, and an end arrow is drawn on the last pass, based
 * on the last line or Bezier segment seen. After the batch, the path is filled if a renderer left
 * the context enabled; otherwise the stroke is closed.
 */
package a.a.a.x5.b.a.handlers;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.decode.svg.ShapeConverter;
import layout.page.RenderContext;
import app.convert.odf.ModelToRendererTypes;
import app.engine.drawing.PathPainter;
import app.imaging.FloatPoint;
import app.path.LineSegment;
import app.path.PathElement;
import app.path.BezierSegment;
import app.elements.Connector;
import app.image.composite.FrameNode;

public class PolyHandler extends ShapeHandler {

    @Override
    protected final void visitShape(final RenderContext renderContext, final FrameNode node) {
        final Connector poly = ValueConverter.coerce(node, Connector.class);
        if (poly == null) {
            return;
        }

        if (poly.getSegments() == null || poly.getSegments().length == 0) {
            return;
        }
        renderContext.getPage().beginBatch();

        // Cleared before the loop so that only a renderer run inside the loop can turn it back on
        // for the fill decision below.
        renderContext.setEnabled(false);

        // Index of the final segment, which triggers the end arrow; e.g. 3 segments give len 2.
        final int len = poly.getSegments().length - 1;
        int i = 0;
        boolean alreadyDrawn = false;
        PathElement lastSegment = null;

        for (final PathElement segment : poly.getSegments()) {
            // Captured before the renderer moves the current point, so start and end span this
            // segment.
            final FloatPoint start = renderContext.getPage().getContext().getPosition();

            ModelToRendererTypes.toRenderer(segment).visit(renderContext, segment);

            final FloatPoint end = renderContext.getPage().getContext().getPosition();
            if (ValueConverter.isInstanceOfType(segment, LineSegment.class)) {
                lastSegment = segment;
            } else if (ValueConverter.isInstanceOfType(segment, BezierSegment.class)) {
                lastSegment = segment;
            }

            if (!alreadyDrawn && ValueConverter.isInstanceOfType(segment, LineSegment.class)
                    && poly.getArrows().getStartArrow() != null) {
                // The start arrow is drawn at start with the angle taken end-to-start; the
                // end-arrow branch below swaps the order and draws at end.
                final float angle = 180 - ShapeConverter.angleBetween(end, start);
                ShapeConverter.drawLabel(renderContext, angle, start, poly.getArrows().getStartArrow(),
                        poly.getArrows().getStartSize());
                alreadyDrawn = true;
            }
            if (!alreadyDrawn && ValueConverter.isInstanceOfType(segment, BezierSegment.class)
                    && poly.getArrows().getStartArrow() != null) {
                // For a Bezier segment, the direction comes from the points the renderer left in
                // the render context: the first two are copied into start and end.
                final FloatPoint[] points = renderContext.getPoints();
                if (points.length > 1) {
                    points[0].copyTo(start);
                    points[1].copyTo(end);
                    final float angle = 180 - ShapeConverter.angleBetween(end, start);
                    ShapeConverter.drawLabel(renderContext, angle, start, poly.getArrows().getStartArrow(),
                            poly.getArrows().getStartSize());

                }
                // Set even when fewer than two points exist, so no later segment draws a start
                // arrow.
                alreadyDrawn = true;
            }

            // Runs only on the final pass. lastSegment may come from an earlier pass if the final
            // segment is of another type, and then start and end still describe the final segment.
            if (i == len && poly.getArrows().getEndArrow() != null) {

                if (ValueConverter.isInstanceOfType(lastSegment, LineSegment.class)) {
                    final float angle = 180 - ShapeConverter.angleBetween(start, end);
                    ShapeConverter.drawLabel(renderContext, angle, end, poly.getArrows().getEndArrow(), poly.getArrows().getEndSize());
                }
                if (ValueConverter.isInstanceOfType(lastSegment, BezierSegment.class)) {
                    final FloatPoint[] points = renderContext.getPoints();
                    if (points.length > 2) {
                        // The last stored point goes into start and the one before it into end.
                        // Drawing at start therefore puts the arrow on the final point.
                        points[points.length - 1].copyTo(start);
                        points[points.length - 2].copyTo(end);
                        final float angle = 180 - ShapeConverter.angleBetween(end, start);
                        ShapeConverter.drawLabel(renderContext, angle, start, poly.getArrows().getEndArrow(), poly.getArrows().getEndSize());
                    }
                }
            }
            i++;
        }

        renderContext.getPage().endBatch();
        // Read after endBatch. GroupHandler and ClosePathHandler use the same flag to choose
        // between fill and stroke.
        final boolean filled = renderContext.isEnabled();
        final PathPainter pather = renderContext.getPage();
        if (filled) {
            pather.commitFill();
        }

        else {
            pather.closeStroke();
        }
    }
}
