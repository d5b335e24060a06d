/*
 * Sets the drawing target's rendering origin to an integer point built from the record's X and Y
 * values.
 */
package app.render.ops;

import app.codec.fields.IntPointRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;
import a.a.a.x5.b.a.paint.IntPoint;

public class SetMatrixOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        IntPointRegister gr = (IntPointRegister) record;
        // A fresh IntPoint is created for each record handled.
        IntPoint point = new IntPoint(gr.getPointX(), gr.getPointY());
        target.getTarget().setRenderingOrigin(point);
    }
}
