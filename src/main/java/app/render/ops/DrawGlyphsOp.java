/*
 * Strokes a decoded rectangle with a pen from a layer slot, passing the record's X and Y offsets
 * on to strokePointOffset.
 */
package app.render.ops;

import app.codec.fields.Register;
import app.codec.fields.StrokeOffsetRegister;
import app.render2.LayerContext;
import app.decode.RectDecoder;
import font.table.BlockException;
import app.factory.PenFactory;
import app.render.handlers2.RecordHandler;
import app.handles.PenHandle;
import app.metafile.render.Metafile;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.Pen;

public class DrawGlyphsOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        StrokeOffsetRegister gr = (StrokeOffsetRegister) record;
        // Masking with 0xff keeps the slot index in 0 to 255, so a value of 0x105 selects slot 5.
        Pen pen = PenFactory.createPen((PenHandle) target.getLayer(gr.getLowUnsignedByte()& 0xff));
        FloatRect rect = RectDecoder.decodeRect(gr.getRectData());
        // getOffsetX reaches strokePointOffset as its width argument and getOffsetY as its offset.
        float width = gr.getOffsetX();
        float offset = gr.getOffsetY();
        target.getTarget().strokePointOffset(pen, rect, width, offset);
    }
}
