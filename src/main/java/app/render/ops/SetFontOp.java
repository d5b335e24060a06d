/*
 * Looks up a pen from the record's low byte, decodes the mapper into points and calls drawCurve
 * with the two values and the scale factor.
 */
package app.render.ops;

import app.codec.fields.MappedRegister;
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
 * The EMF+ DrawCurve record: strokes a cardinal spline through the decoded points from the first
 * value (offset) over the second value (segment count) with the scale factor as tension.
 */
public class SetFontOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        MappedRegister mr = (MappedRegister) record;
        Pen pen = PenFactory.createPen((PenHandle) target.getLayer(mr.getLowUnsignedByte() & 0xff));
        // The enabled flag (bit 14) marks 16-bit points; curve points are never relative.
        FloatPoint[] points = PointDecoder.decodePoints(mr.getMapper(), mr.isEnabled(), false);
        // With first 1 and second 2, the spline starts at the second decoded point and covers two
        // segments, through points 1, 2 and 3 (counting from zero).
        target.getTarget().drawCurve(pen, points, mr.getFirst(), mr.getSecond(), mr.getScaleFactor());
    }
}
