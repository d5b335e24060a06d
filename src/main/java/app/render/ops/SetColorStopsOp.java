/*
 * Draws a connected run of lines with a pen from a layer slot, through points decoded from the
 * record.
 */
package app.render.ops;

import app.codec.fields.GlyphOutlineRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import app.decode.PointDecoder;
import font.table.BlockException;
import app.factory.PenFactory;
import app.render.handlers2.RecordHandler;
import app.handles.PenHandle;
import app.metafile.render.Metafile;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.Pen;

public class SetColorStopsOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        GlyphOutlineRegister gr = (GlyphOutlineRegister) record;
        Pen pen1 = PenFactory.createPen((PenHandle) target.getLayer(gr.getLowUnsignedByte()& 0xff));
        // The record's start and end values go to the decoder as its second and third arguments,
        // in the places where DrawPathOp passes a visible flag and true.
        FloatPoint[] points = PointDecoder.decodePoints(
                gr.getPoints(),
                gr.getStart(), gr.getEnd());
        target.getTarget().drawLines(pen1, points);
    }
}
