/*
 * Casts the record to CountRegister and hands its count, the stack index, to captureHandle on the
 * layer context; another register type throws ClassCastException.
 */
package app.render.ops;

import app.codec.fields.CountRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

/**
 * The EMF+ BeginContainerNoParams record: opens a container with the current transform, kept
 * under the record's stack index.
 */
public class SetBrushOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        CountRegister cr = (CountRegister) record;
        target.captureHandle(cr.getCount());
    }
}
