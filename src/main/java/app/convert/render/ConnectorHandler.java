/*
 * Handles one path node per visit. It coerces the node to a LineSegment, resolves the segment's
 * end against the painter context's current position, and draws from that position to the resolved
 * point. It then stores the point as the new position, so the next segment starts where this one
 * ended.
 */
package app.convert.render;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.engine.drawing.PathPainter;
import app.engine.drawing.StateHolder;
import app.image.composite.FrameNode;
import app.imaging.FloatPoint;
import app.path.LineSegment;
import layout.page.ContentVisitor;
import layout.page.RenderContext;

/**
 * Draws a straight segment of a path (L, and H and V of svg:d) from the current position and
 * leaves the position on its end. A relative segment's point is an offset from the current
 * position; a horizontal or vertical one keeps the other coordinate of the current position.
 */
public class ConnectorHandler extends ContentVisitor {

    @Override
    protected final void visitNode(final RenderContext renderContext, final FrameNode node) {
        final LineSegment line = ValueConverter.coerce(node, LineSegment.class);
        // A null coercion result or a missing end point draws nothing and leaves the position
        // unchanged.
        if (line == null || line.getEnd() == null) {
            return;
        }
        final PathPainter painter = renderContext.getPage();
        final StateHolder ctx = painter.getContext();
        // Works on a copy, so this method never changes the point object the context holds.
        final FloatPoint current = ctx.getPosition().copy();
        final FloatPoint end = line.getEnd();
        float x = line.isAbsolute() ? end.getX() : current.getX() + end.getX();
        float y = line.isAbsolute() ? end.getY() : current.getY() + end.getY();
        // Horizontal and vertical override one coordinate after the absolute or relative step: a
        // relative horizontal with end (5, 9) from (10, 20) goes to (15, 20).
        if (line.isHorizontal()) {
            y = current.getY();
        }
        if (line.isVertical()) {
            x = current.getX();
        }
        final FloatPoint target = new FloatPoint(x, y);
        painter.lineTo(current, target);
        // Set only after drawing, so lineTo receives the old position as its start.
        ctx.setPosition(target);
    }
}
