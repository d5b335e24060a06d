/*
 * Casts the record to RatioPairRegister, builds a pen from the masked layer slot, decodes the
 * rectangle from the lookup field and hands both angles to drawArc.
 */
package app.render.ops;

import app.codec.fields.RatioPairRegister;
import app.decode.RectDecoder;
import app.factory.PenFactory;
import app.handles.PenHandle;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.Pen;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

/**
 * The EMF+ DrawArc record: strokes the arc of the ellipse in the decoded rectangle from the start
 * angle (left ratio) through the sweep angle (right ratio), in degrees.
 */
public class SetTextAlignOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        RatioPairRegister rr = (RatioPairRegister) record;
        Pen pen = PenFactory.createPen((PenHandle) target.getLayer(rr.getLowUnsignedByte() & 0xff));
        FloatRect rect = RectDecoder.decodeRect(rr.getLookup());
        // The angles pass through unchanged, so left ratio 0 and right ratio 90 draw a quarter of
        // the ellipse starting at angle 0.
        target.getTarget().drawArc(pen, rect, rr.getLeftRatio(), rr.getRightRatio());
    }
}
