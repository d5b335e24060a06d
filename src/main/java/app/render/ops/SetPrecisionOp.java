/*
 * Releases the handle slot named by the record from the layer context, passing the index as read,
 * with no masking and no drawing call.
 */
package app.render.ops;

import app.codec.fields.Register;
import app.codec.fields.ReleaseHandleRegister;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

public class SetPrecisionOp implements RecordHandler {

    @Override
    public void handle(Register record, LayerContext target, Metafile metafile) throws BlockException {
        ReleaseHandleRegister releaseHandle = (ReleaseHandleRegister) record;
        target.releaseHandle(releaseHandle.getHandleIndex());
    }
}
