/*
 * Casts the record to BitFieldRegister and hands its bit field straight to the graphics target's
 * setSmoothingMode; no range check or mapping happens here.
 */
package app.render.ops;

import app.codec.fields.BitFieldRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

/**
 * The EMF+ SetAntiAliasMode record: the smoothing mode is flag bits 1–7.
 */
public class DrawRectOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        BitFieldRegister br = (BitFieldRegister) record;
        target.getTarget().setSmoothingMode(br.getBitField());
    }
}
