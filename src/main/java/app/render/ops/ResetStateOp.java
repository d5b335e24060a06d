/*
 * Ignores every field of the record and calls reset on the layer context's drawing target.
 */
package app.render.ops;

import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

public class ResetStateOp implements RecordHandler {

    @Override
    public void handle(Register record, LayerContext target, Metafile metafile) throws BlockException {
        target.getTarget().reset();
    }
}
