/*
 * Consumes no data and leaves registers unchanged; returning true marks the record as handled.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.files.Stream;

/**
 * EmfPlusGetDC: no data; the EMF records that follow draw on the device context.
 */
public class GetDcHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        return true;
    }
}
