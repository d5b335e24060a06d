/*
 * Casts the record to OffsetRegister and passes its offset to destroyHandle, so a Restore pairs
 * with the Save whose address, handed to createHandle by ClipPathOp, carried the same number.
 */
package app.render.ops;

import app.codec.fields.OffsetRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

/**
 * The EMF+ Restore record: puts back the graphics state saved under the record's stack index.
 */
public class CloseFigureOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        OffsetRegister or = (OffsetRegister) record;
        target.destroyHandle(or.getOffset());
    }
}
