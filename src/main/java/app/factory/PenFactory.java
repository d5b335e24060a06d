/*
 * Builds a Pen from its brush and width, then copies each stroke setting from the handle in turn.
 * The paint comes from BrushFactory, so pens and brushes follow the same color rules.
 */
package app.factory;

import app.handles.PenHandle;
import a.a.a.x5.b.a.paint.Pen;

/**
 * Builds the pen an EMF+ Pen object describes.
 */
public final class PenFactory {
    private PenFactory() {
    }

    /**
     * The pen strokes with the paint of its brush and carries the record's caps, join, miter
     * limit, dash style or pattern, alignment and transform. An empty slot (null) gives a black
     * pen one unit wide.
     */
    public static Pen createPen(PenHandle handle) {
        if (handle == null) {
            return new Pen(BrushFactory.createBrush(null), 1f);
        }

        // A null brush slot falls to BrushFactory's opaque black, and a usable linear-gradient
        // brush makes the pen stroke with a gradient.
        Pen pen = new Pen(BrushFactory.createBrush(handle.getBrush()), handle.getWidth());
        pen.setStartCap(handle.getStartCap());
        pen.setEndCap(handle.getEndCap());
        pen.setLineJoin(handle.getLineJoin());
        pen.setMiterLimit(handle.getMiterLimit());
        float[] pattern = handle.getDashPattern();
        // A custom dash pattern takes precedence: the dash style is set only when the pattern is
        // null or empty.
        if (pattern != null && pattern.length > 0) {
            pen.setDashPattern(pattern);
        } else {
            pen.setDashStyle(handle.getDashStyle());
        }
        pen.setAlignment(handle.getAlignment());
        // Only a transform the handle has is applied; otherwise the pen keeps its own.
        if (handle.getTransform() != null) {
            pen.setTransform(handle.getTransform());
        }
        return pen;
    }
}
