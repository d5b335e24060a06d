/*
 * Sets the drawing target's compositing quality from the record's flag bits.
 */
package app.render.ops;

import app.codec.fields.FlagBitsField;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

public class RestoreClipOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        FlagBitsField rr = ((FlagBitsField) record);
        // The low byte is shifted down by one, so flag bits 1 give index 0 and flag bits 0 give
        // -1.
        int index = (rr.getFlagBits()& 0xff) - 1;
        target.getTarget().setCompositingQuality(index);
    }
}
