/*
 * Casts the record to ScaleRegister and calls scaleTransform on the graphics target, with the
 * order argument 1 when enabled and 0 otherwise; a record with scale 2, shift 3 and the flag set
 * calls scaleTransform(2, 3, 1).
 */
package app.render.ops;

import app.codec.fields.ScaleRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

/**
 * The EMF+ ScaleWorldTransform record: scales the world transform by the scale (X) and shift (Y)
 * factors, after it when the enabled flag (bit 13) is set and before it otherwise.
 */
public class FillRectOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        ScaleRegister sr = (ScaleRegister) record;
        target.getTarget().scaleTransform(sr.getScale(), sr.getShift(), sr.isEnabled() ? 1 : 0);
    }
}
