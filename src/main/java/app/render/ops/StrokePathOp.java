/*
 * Rotates the target's world transform by the record's gain. A set enabled flag becomes order
 * argument 1 and a clear one 0.
 */
package app.render.ops;

import app.codec.fields.GainRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import font.table.BlockException;
import app.render.handlers2.RecordHandler;
import app.metafile.render.Metafile;

/**
 * The EMF+ RotateWorldTransform record: rotates the world transform by the gain, in degrees,
 * after it when the enabled flag (bit 13) is set and before it otherwise.
 */
public class StrokePathOp implements RecordHandler {
    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        GainRegister gr = (GainRegister) record;
        // The boolean is turned into the integer order code that rotateTransform takes.
        target.getTarget().rotateTransform(gr.getGain(), gr.isEnabled() ? 1 : 0);
    }
}
