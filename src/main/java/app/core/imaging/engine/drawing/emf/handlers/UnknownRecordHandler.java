/*
 * Returns false for every record without reading input or changing registers; among these handlers
 * it is the one whose apply does not return true.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.files.Stream;

/**
 * Handler for record types without a handler of their own: it reads nothing and keeps nothing,
 * so the reader skips the record's bytes.
 */
public class UnknownRecordHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        return false;
    }
}
