/*
 * Outlines rectangles decoded from the record's point data with one pen from a layer slot.
 */
package app.render.ops;

import app.codec.fields.PolygonRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import app.decode.RectDecoder;
import font.table.BlockException;
import app.factory.PenFactory;
import app.render.handlers2.RecordHandler;
import app.handles.PenHandle;
import app.metafile.render.Metafile;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.Pen;

public class SetDashOp implements RecordHandler
{
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
        throws BlockException
    {
        PolygonRegister gr = (PolygonRegister) record;
        // The pen slot is the low byte masked to 0 to 255; the cast throws ClassCastException if
        // that slot holds something other than a PenHandle.
        Pen pen = PenFactory.createPen((PenHandle)target.getLayer(gr.getLowUnsignedByte()&0xff));
        FloatRect[] rect = RectDecoder.decodeRects(gr.getPoints());
        target.getTarget().drawRectangles(pen, rect);
    }
}
