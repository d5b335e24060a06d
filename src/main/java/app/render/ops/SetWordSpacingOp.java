/*
 * Sets the drawing target's text rendering hint to the low byte of the record's flag value, so a
 * value of 0x105 arrives as 5.
 */
package app.render.ops;

import app.codec.fields.FlagValueRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

public class SetWordSpacingOp implements RecordHandler {

    @Override
    public void handle(Register record, LayerContext target, Metafile metafile) throws BlockException {
        FlagValueRegister flagValueRegister = (FlagValueRegister) record;
        target.getTarget().setTextRenderingHint(flagValueRegister.getFlagValue()& 0xff);
    }
}
