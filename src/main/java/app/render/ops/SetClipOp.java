/*
 * Casts the record to DivisorRegister, reads its divisor as a packed ARGB int through
 * ColorValue.fromArgbInt and clears the graphics target with that color; no other field of the
 * record is used.
 */
package app.render.ops;

import app.codec.fields.DivisorRegister;
import a.a.a.x5.b.a.paint.ColorValue;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

/**
 * The EMF+ Clear record: fills the whole drawing surface with the record's ARGB color.
 */
public class SetClipOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        DivisorRegister clear = (DivisorRegister) record;
        target.getTarget().clear(ColorValue.fromArgbInt(clear.getDivisor()));
    }
}
