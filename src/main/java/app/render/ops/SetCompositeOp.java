/*
 * Passes the low byte of the record's category bits, 0 to 255, to setInterpolationMode on the
 * drawing target.
 */
package app.render.ops;

import app.codec.fields.CategoryBitsField;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

public class SetCompositeOp implements RecordHandler
{
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
        throws BlockException
    {
        CategoryBitsField mr = (CategoryBitsField) record;
        // Masking drops the higher bits, so a value of 0x102 sets mode 2.
        target.getTarget().setInterpolationMode(mr.getCategoryBits()& 0xff);
    }
}
