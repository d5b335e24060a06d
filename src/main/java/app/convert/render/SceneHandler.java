/*
 * Handles a move segment and leaves the context position on its target point. It reads the current
 * position from the painter's StateHolder and computes the target point. It then ends the figure
 * in progress and writes the target as the new position, which the following segments start from.
 */
package app.convert.render;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.engine.drawing.PathPainter;
import app.engine.drawing.StateHolder;
import app.image.composite.FrameNode;
import app.imaging.FloatPoint;
import app.path.MoveSegment;
import layout.page.ContentVisitor;
import layout.page.RenderContext;

/**
 * Starts a new figure of a path (M): the figure drawn so far is ended open and the position moves
 * to the segment's point, an offset from the current position when the segment is relative.
 */
public class SceneHandler extends ContentVisitor {

    @Override
    protected final void visitNode(final RenderContext renderContext, final FrameNode node) {
        final MoveSegment move = ValueConverter.coerce(node, MoveSegment.class);
        // A node without a point is skipped, so the figure in progress is not ended.
        if (move == null || move.getPoint() == null) {
            return;
        }
        final PathPainter painter = renderContext.getPage();
        final StateHolder ctx = painter.getContext();
        final FloatPoint current = ctx.getPosition();
        final FloatPoint point = move.getPoint();
        // Example: current position 10,20 and relative point 5,-5 give 15,15; an absolute point is
        // used through copy().
        final FloatPoint target = move.isAbsolute()
                ? point.copy()
                : new FloatPoint(current.getX() + point.getX(), current.getY() + point.getY());
        // The current position is read before flushCurrent runs, and the new position is written
        // only after it.
        painter.flushCurrent();
        ctx.setPosition(target);
    }
}
