/*
 * Chooses, for one end of a line, which cap painter to build from a stroke context. It returns
 * null when the segment's pen is missing or has no custom cap at that end. Otherwise it returns an
 * affine-transform painter for fill-only strokes and a shadow painter for all others.
 */
package app.caps;

import a.a.a.x5.b.a.paint.Pen;
import geometry.path.StrokeContext;
import graphics.painter.AffineTransformPainter;
import graphics.painter.ShadowPainter;

/**
 * Picks the painter for a custom line cap of the stroke's pen. There is none (null) when the pen
 * has no custom cap at that end. A fill-only stroke fills the cap's fill path under the stroke's
 * transform; otherwise the cap is drawn with the pen as well (ShadowPainter).
 */
public final class PainterFactory {
    private PainterFactory() {
    }

    public static CapPainter create(StrokeContext context, boolean fillOnly, boolean start) {
        Pen pen = context.getSegment().getPen();
        // Null here covers both a missing pen and an absent cap, so neither case reaches a painter
        // constructor.
        if (pen == null || !hasCustomCap(pen, start)) {
            return null;
        }
        if (fillOnly) {
            return new AffineTransformPainter(context.getTransform(), context.getSegment());
        }
        return new ShadowPainter(context);
    }

    /** Whether the pen has a custom cap at that end; the pen refuses to hand out one it lacks. */
    private static boolean hasCustomCap(Pen pen, boolean start) {
        try {
            // The start flag selects which getter runs, so only that end's cap is queried; an
            // ArgumentException from the getter counts as no cap.
            return (start ? pen.getCustomStartCap() : pen.getCustomEndCap()) != null;
        } catch (app.convert.ArgumentException e) {
            return false;
        }
    }
}
