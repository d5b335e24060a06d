/*
 * Clips the drawing target to a bounds source built from the layer slot named by the record's low
 * byte, with the low 8 bits of the status bit as the clip rule.
 */
package app.render.ops;

import app.codec.fields.Register;
import app.codec.fields.StatusRegister;
import app.render2.LayerContext;
import font.table.BlockException;
import app.factory.BoundsFactory;
import app.render.handlers2.RecordHandler;
import app.handles.BoundsHandle;
import app.metafile.render.Metafile;
import a.a.a.x5.b.a.paint.BoundsSource;

public class SetTextFontOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        StatusRegister vr = (StatusRegister) record;
        // BoundsFactory turns the stored BoundsHandle into the BoundsSource that setClip accepts;
        // a slot holding any other type makes the cast throw.
        BoundsSource bounds =
                BoundsFactory.createBounds((BoundsHandle) target.getLayer(vr.getLowUnsignedByte()& 0xff));
        int rule = vr.getStatusBit() & 0xff;
        target.getTarget().setClip(bounds, rule);
    }
}
