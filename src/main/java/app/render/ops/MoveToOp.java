/*
 * Accepts the header record during play and leaves both the layer context and the metafile
 * untouched.
 */
package app.render.ops;

import app.codec.fields.ModeRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

/**
 * The EMF+ Header record. The metafile reads its version, dual flag and resolution before play
 * (EmfMetafile.getType, getRenderWidth, getRenderHeight), so playing it draws and changes nothing.
 */
public class MoveToOp implements RecordHandler {
    /**
     * A record of any other register type fails the cast with ClassCastException; otherwise handle
     * returns normally.
     */
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        // The cast checks that the record is the header; its values were read before play.
        ModeRegister header = (ModeRegister) record;
    }
}
