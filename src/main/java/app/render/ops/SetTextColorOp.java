/*
 * Strokes a run of Bezier curves for one EMF+ record. The record's low byte picks a pen handle
 * from the layer context, two flag bits choose how the point data is decoded, and the decoded
 * points go to the target's strokeGlyphs.
 */
package app.render.ops;

import app.codec.fields.CounterRegister;
import app.decode.PointDecoder;
import app.factory.PenFactory;
import app.handles.PenHandle;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.Pen;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

/**
 * The EMF+ DrawBeziers record: strokes the Bezier curves through the decoded points (a start
 * point, then three points per curve) with the pen from layer slot 0–255.
 */
public class SetTextColorOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        CounterRegister cr = (CounterRegister) record;
        // The mask keeps the slot index within 0–255 whatever getLowUnsignedByte returns.
        Pen pen = PenFactory.createPen((PenHandle) target.getLayer(cr.getLowUnsignedByte() & 0xff));
        // Bit 14 marks 16-bit points and bit 11 relative ones.
        boolean compressed = (cr.getFlags() & 0x4000) != 0;
        boolean relative = (cr.getFlags() & 0x0800) != 0;
        // The point data is read from the record's sink.
        FloatPoint[] points = PointDecoder.decodePoints(cr.getSink(), compressed, relative);
        // strokeGlyphs strokes the points as a run of Bezier curves.
        target.getTarget().strokeGlyphs(pen, points);
    }
}
