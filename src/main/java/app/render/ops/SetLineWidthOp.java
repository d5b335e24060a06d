/*
 * Sets the drawing target's page unit from the record's bit count and then its stroke width from
 * the gain ratio.
 */
package app.render.ops;

import app.codec.fields.GainRatioRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

public class SetLineWidthOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        GainRatioRegister gr = (GainRatioRegister) record;
        // getBitCount is used as the page unit value, not as a count, and the float gain ratio
        // becomes the stroke width.
        int style = gr.getBitCount();
        float width = gr.getGainRatio();
        target.getTarget().setPageUnit(style);
        target.getTarget().setStrokeWidth(width);
    }
}
