/*
 * Handles one arc segment of a path and leaves the context position on the arc's end, so the next
 * segment starts there. It converts the node and shifts relative bounds by the current position.
 * It then brings the sweep into the range (0, 360], ends the figure in progress, draws the arc
 * through the painter and stores the end point in the painter's StateHolder. That StateHolder is
 * shared with the other segment handlers, which read the position written here.
 */
package app.convert.render;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.engine.drawing.PathPainter;
import app.engine.drawing.StateHolder;
import app.image.composite.FrameNode;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.path.ArcSegment;
import layout.page.ContentVisitor;
import layout.page.RenderContext;

/**
 * Draws the angle-ellipse of a path (U): a new figure along the ellipse in the segment's bounds,
 * from its start angle to its end angle (the parser keeps the end angle as the sweep), and leaves
 * the position on the arc's end. Path angles are in degrees and run counter-clockwise; the
 * painter's run clockwise on the y-down page, so both are negated.
 */
public class FrameHandler extends ContentVisitor {

    @Override
    protected final void visitNode(final RenderContext renderContext, final FrameNode node) {
        final ArcSegment arc = ValueConverter.coerce(node, ArcSegment.class);
        if (arc == null || arc.getBounds() == null) {
            return;
        }
        final PathPainter painter = renderContext.getPage();
        final StateHolder ctx = painter.getContext();
        // The relative shift below is applied to the result of copy(), not to the object
        // getBounds() returns.
        final FloatRect bounds = arc.getBounds().copy();
        // A relative arc's bounds are offsets from the current position.
        if (!arc.isAbsolute()) {
            final FloatPoint current = ctx.getPosition();
            bounds.setX(bounds.x() + current.getX());
            bounds.setY(bounds.y() + current.getY());
        }
        final float start = arc.getStartAngle();
        final float end = arc.getSweepAngle();
        // Example: start 300 and end 60 give -240, raised to 120; start 0 and end 0 give 0, raised
        // to a full 360; start 0 and end 720 give 720, lowered to 360.
        float sweep = end - start;
        while (sweep <= 0) {
            sweep += 360;
        }
        while (sweep > 360) {
            sweep -= 360;
        }
        // The figure in progress is ended before drawing, so the arc is not joined to it.
        painter.flushCurrent();
        painter.drawRect(bounds, -start, -sweep);

        // The end point lies at the end angle on the ellipse inscribed in bounds, and y is
        // subtracted for the y-down page. Example: bounds 0,0,100,50 with end 90 give centre 50,25
        // and position 50,0.
        final double angle = Math.toRadians(end);
        final float cx = bounds.x() + bounds.width() / 2;
        final float cy = bounds.y() + bounds.height() / 2;
        ctx.setPosition(new FloatPoint((float) (cx + bounds.width() / 2 * Math.cos(angle)),
                (float) (cy - bounds.height() / 2 * Math.sin(angle))));
    }
}
