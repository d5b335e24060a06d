/*
 * Handles a clip-reset record that carries no data: apply reads nothing from the input, leaves
 * every register as it was and reports the record as handled.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.files.Stream;

/**
 * EmfPlusResetClip: no data; the record keeps its header.
 */
public class ResetClipHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        return true;
    }
}
