/*
 * Sets the drawing target's clip to a rectangle decoded from the record's extra buffer, with a
 * rule taken from the record's status bit.
 */
package app.render.ops;

import app.codec.fields.ExtraBufferRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import app.decode.RectDecoder;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;
import a.a.a.x5.b.a.paint.FloatRect;

public class SetFillOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        ExtraBufferRegister gr = (ExtraBufferRegister) record;
        FloatRect rect = RectDecoder.decodeRect(gr.getExtraBuffer());
        // Only the low 8 bits of the status value become the rule passed to setClip.
        int rule = gr.getStatusBit() & 0xff;
        target.getTarget().setClip(rect, rule);
    }
}
