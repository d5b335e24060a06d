/*
 * Nothing is read from the input: apply wraps registers[0] in a CategoryField, writes it back to
 * slot 0 and reports the record as handled.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.CategoryField;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.files.Stream;

/**
 * EmfPlusSetCompositingMode: the mode is in the flags; no data.
 */
public class SetCompositingModeHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        CategoryField record = new CategoryField(registers[0]);
        registers[0] = record;
        return true;
    }
}
