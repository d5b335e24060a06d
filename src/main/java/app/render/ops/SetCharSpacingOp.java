/*
 * Builds a paint from the priority value and a region from a layer slot, then calls fillRegion on
 * the graphics target with both.
 */
package app.render.ops;

import app.codec.fields.PriorityRegister;
import app.factory.BoundsFactory;
import app.factory.BrushFactory;
import app.handles.BoundsHandle;
import app.handles.BrushHandle;
import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.SolidBrush;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

/**
 * The EMF+ FillRegion record: fills the region in layer slot 0–255 with a solid color or a brush,
 * chosen by the enabled flag.
 */
public class SetCharSpacingOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        PriorityRegister pr = (PriorityRegister) record;
        AbstractPaint paint;
        // The priority is an ARGB color when enabled and a brush slot otherwise.
        if (pr.isEnabled()) {
            paint = new SolidBrush(ColorValue.fromArgbInt(pr.getPriority()));
        } else {
            // Without the flag, the priority selects a layer that must hold a BrushHandle, and
            // BrushFactory turns it into a paint.
            paint = BrushFactory.createBrush((BrushHandle) target.getLayer(pr.getPriority()));
        }
        // The region slot is the low byte masked with 0xff, so it is always 0–255; a layer of
        // another handle type throws ClassCastException in the cast.
        target.getTarget().fillRegion(paint,
                BoundsFactory.createBounds((BoundsHandle) target.getLayer(pr.getLowUnsignedByte() & 0xff)));
    }
}
