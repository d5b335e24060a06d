/*
 * Sets the drawing target's compositing mode to the low byte of the record's category, so only
 * values 0 to 255 reach it.
 */
package app.render.ops;

import app.codec.fields.CategoryField;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

public class SetMiterLimitOp implements RecordHandler {

    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        CategoryField mr = (CategoryField) record;
        target.getTarget().setCompositingMode(mr.getCategory()& 0xff);
    }
}
