/*
 * Forwards the record's hint value unchanged to setTextContrast on the drawing target; unlike the
 * mode handlers beside it, no 0xff mask is applied.
 */
package app.render.ops;

import app.codec.fields.HintRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

public class SetHintOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        HintRegister hr = (HintRegister) record;
        target.getTarget().setTextContrast(hr.getHint());
    }
}
