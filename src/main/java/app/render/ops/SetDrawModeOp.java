/*
 * Calls translateTransform on the drawing target with the record's ratio, offset and enabled flag.
 */
package app.render.ops;

import app.codec.fields.FloatPairRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

public class SetDrawModeOp implements RecordHandler {

    @Override
    public void handle(Register record, LayerContext target, Metafile metafile) throws BlockException {
        FloatPairRegister floatPairRegister = (FloatPairRegister) record;
        float boxWidth = floatPairRegister.getRatio();
        float angle1 = floatPairRegister.getOffset();
        // The enabled flag is passed as an int, 1 when true and 0 when false, as the third
        // translateTransform argument.
        int angle2 = floatPairRegister.isEnabled() ? 1 : 0;
        target.getTarget().translateTransform(boxWidth, angle1, angle2);
    }
}
