/*
 * Moves the graphics target's current clip in place by a translation and stores it back; a missing
 * or infinite clip leaves everything unchanged.
 */
package app.render.ops;

import app.codec.fields.RangeRegister;
import a.a.a.x5.b.a.paint.BoundsSource;
import a.a.a.x5.b.a.paint.GraphicsContext;

import java.awt.geom.AffineTransform;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

/**
 * The EMF+ OffsetClip record: moves the clip region by the minimum (X) and maximum (Y) offsets,
 * in world units.
 */
public class SetPaletteOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        RangeRegister rr = (RangeRegister) record;
        GraphicsContext graphics = target.getTarget();
        BoundsSource clip = graphics.getClip();
        // An infinite clip stays infinite when moved.
        if (clip == null || clip.isInfinite()) {
            return;
        }
        // Minimum 10 and maximum -5 move a clip at (0, 0) to (10, -5); setClip then hands the
        // moved region back to the graphics context.
        clip.transform(AffineTransform.getTranslateInstance(rr.getMinimum(), rr.getMaximum()));
        graphics.setClip(clip);
    }
}
