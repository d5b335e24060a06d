/*
 * Strokes a closed curve for one EMF+ record. The pen comes from the layer slot named by the
 * record's low byte, the points are decoded from the record's filter with flag bits 14 and 11, and
 * the record's ratio is passed on as the tension.
 */
package app.render.ops;

import app.codec.fields.WeightRegister;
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
 * The EMF+ DrawClosedCurve record: strokes a closed cardinal spline through the decoded points
 * with the record's tension (ratio), using the pen from layer slot 0–255.
 */
public class SetTextOffsetOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        WeightRegister wr = (WeightRegister) record;
        // Masking with 0xff keeps the slot index within 0–255.
        Pen pen = PenFactory.createPen((PenHandle) target.getLayer(wr.getLowUnsignedByte() & 0xff));
        // Bit 14 marks 16-bit points and bit 11 relative ones.
        FloatPoint[] points = PointDecoder.decodePoints(wr.getFilter(), wr.isFlag14Set(), wr.isFlag11Set());
        // Fill mode 0 (alternate) only shapes the outline; a stroked curve does not depend on it.
        target.getTarget().drawClosedCurve(pen, points, wr.getRatio(), 0);
    }
}
