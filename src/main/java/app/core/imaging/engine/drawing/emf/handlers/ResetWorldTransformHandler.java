/*
 * Handles a world-transform reset that carries no data: apply neither reads the input nor changes
 * the registers, and returns true.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.files.Stream;

/**
 * EmfPlusResetWorldTransform: no data.
 */
public class ResetWorldTransformHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        return true;
    }
}
