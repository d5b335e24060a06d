/*
 * Handles a DrawEllipse. Its bounds are offset by the current position when not absolute, then
 * drawn by transform type: 0 outlines them, 1 draws an ellipse with values derived from the two
 * factors, 2 draws a rect in its own batch and fills it, and 3 draws a rect with the Y factor
 * negated. Other types draw nothing.
 */
package a.a.a.x5.b.a.handlers;

import a.a.a.x5.b.a.convert.ValueConverter;
import layout.page.RenderContext;
import app.engine.drawing.PathPainter;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.elements.DrawEllipse;
import app.image.composite.FrameNode;

public class TransformHandler extends ShapeHandler {

    @Override
    protected final void visitShape(final RenderContext renderContext, final FrameNode node) {
        final DrawEllipse shape = ValueConverter.coerce(node, DrawEllipse.class);
        if (shape == null) {
            return;
        }

        final FloatRect frame = shape.getBounds();
        final PathPainter painter = renderContext.getPage();
        // Relative bounds move by the current position, e.g. left 5 at position x 100 becomes 105.
        if (!shape.isAbsolute()) {
            final FloatPoint goal = painter.getContext().getPosition();
            frame.setX(frame.getLeft() + goal.getX());
            frame.setY(frame.getTop() + goal.getY());
        }

        final int type = shape.getTransformType();
        switch (type) {
        case 0: {
            painter.addShapeOutline(frame);
            break;
        }
        case 1: {
            // Example: factors X 90 and Y 180 pass 270 and -90.
            painter.drawEllipse(frame, 360 - shape.getFactorX(), shape.getFactorY() - (360 - shape.getFactorX()));
            break;
        }
        case 2: {
            final float moved = shape.getFactorX();
            // Example: factors X 30 and Y 60 give moved 30 and scaled -90.
            final float scaled = -shape.getFactorY() - shape.getFactorX();

            final PathPainter pather = renderContext.getPage();
            pather.beginBatch();

            pather.drawRect(frame, moved, scaled);
            pather.beginPath();

            pather.endBatch();
            pather.commitFill();
            break;
        }
        case 3: {
            painter.drawRect(frame, shape.getFactorX(), -shape.getFactorY());
            break;
        }

        }
    }
}
