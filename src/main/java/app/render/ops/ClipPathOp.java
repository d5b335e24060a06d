/*
 * Handles one record by casting it to AddressRegister and passing its address to the layer
 * context's createHandle; a record of another register type throws ClassCastException.
 */
package app.render.ops;

import app.codec.fields.AddressRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

/**
 * The EMF+ Save record: saves the graphics state under the record's stack index.
 */
public class ClipPathOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        AddressRegister ar = (AddressRegister) record;
        target.createHandle(ar.getAddress());
    }
}
