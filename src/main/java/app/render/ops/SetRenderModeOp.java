/*
 * Sets the drawing target's pixel offset mode to the record's text mode, masked to its low 8 bits
 * so the value passed lies between 0 and 255.
 */
package app.render.ops;

import app.codec.fields.Register;
import app.codec.fields.TextModeRegister;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

public class SetRenderModeOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        TextModeRegister mr = (TextModeRegister) record;
        target.getTarget().setPixelOffsetMode(mr.getTextMode()& 0xff);
    }
}
