/*
 * Stores the record's extra object in the layer context under the slot given by its low unsigned
 * byte, where getLayer calls in the other handlers look slots up.
 */
package app.render.ops;

import app.codec.fields.PeriodRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

public class SetSpacingOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        PeriodRegister sr = (PeriodRegister) record;
        target.putLayer(sr.getLowUnsignedByte()& 0xff, sr.getExtra());
    }
}
