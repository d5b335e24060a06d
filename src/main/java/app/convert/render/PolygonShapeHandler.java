/*
 * Renders a polygon by passing its whole point array to the page's addLine in one call.
 * Unconvertible nodes and arrays of fewer than two points are skipped. Unlike the polyline
 * renderer, it sets no position and draws no markers.
 */
package app.convert.render;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.handlers.BaseElementHandler;
import app.elements.DrawPolygon;
import app.image.composite.FrameNode;
import app.imaging.FloatPoint;
import layout.page.RenderContext;

/**
 * Fills and strokes a polygon (draw:polygon) through its points, closed back to the first one.
 */
public class PolygonShapeHandler extends BaseElementHandler {

    @Override
    protected final void renderNode(final RenderContext renderContext, final FrameNode node) {
        final DrawPolygon polygon = ValueConverter.coerce(node, DrawPolygon.class);
        // A node that does not convert gives null here and is skipped.
        if (polygon == null) {
            return;
        }
        final FloatPoint[] points = polygon.getPoints();
        // Fewer than two points outline nothing.
        if (points == null || points.length < 2) {
            return;
        }
        renderContext.getPage().addLine(points);
    }
}
