/*
 * Renders a polyline with addPolyline and moves the context position to its last point. It then
 * draws arrows through two separate drawMarkers calls, so each arrow follows the leg it ends
 * rather than the line from the first point to the last.
 */
package app.convert.render;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.handlers.BaseElementHandler;
import app.elements.DrawPolyline;
import app.image.composite.FrameNode;
import app.imaging.FloatPoint;
import app.shapes.ShapeStyle;
import layout.page.RenderContext;

/**
 * Strokes an open polyline (draw:polyline) through its points, leaves the position on the last
 * point and places the style's line-end markers along its first and last legs.
 */
public class PolylineShapeHandler extends BaseElementHandler {

    @Override
    protected final void renderNode(final RenderContext renderContext, final FrameNode node) {
        final DrawPolyline polyline = ValueConverter.coerce(node, DrawPolyline.class);
        if (polyline == null) {
            return;
        }
        final FloatPoint[] points = polyline.getPoints();
        // At least two points are needed, because the markers read points[1] and points[last - 1].
        if (points == null || points.length < 2) {
            return;
        }
        renderContext.getPage().addPolyline(points);
        final int last = points.length - 1;
        renderContext.getPage().getContext().setPosition(points[last].copy());

        final ShapeStyle style = polyline.getStyle();
        if (style != null) {
            // Start arrow only, turned by the first leg. Example: points (0,0), (10,0), (10,10)
            // put it at (0,0) along the leg to (10,0).
            PathCommands.drawMarkers(renderContext, style.getStartArrow(), style.getStartSize(),
                    null, 0, points[0], points[1]);
            // End arrow only, turned by the last leg; in the example above it sits at (10,10)
            // along the leg from (10,0). With two points, both calls use the same leg.
            PathCommands.drawMarkers(renderContext, null, 0,
                    style.getEndArrow(), style.getEndSize(), points[last - 1], points[last]);
        }
    }
}
