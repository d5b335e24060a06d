/*
 * Calls resetTransform on the layer context without reading the record, so any register type is
 * accepted and the record's contents have no effect.
 */
package app.render.ops;


import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

/**
 * The EMF+ ResetWorldTransform record: the world transform becomes identity, so only the page
 * transform remains.
 */
public class CurveToOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        target.resetTransform();
    }
}
