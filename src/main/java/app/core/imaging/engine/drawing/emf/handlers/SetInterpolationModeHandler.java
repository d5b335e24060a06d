/*
 * apply reads no data: it wraps registers[0] in a CategoryBitsField, puts that back in slot 0 and
 * returns true without decoding the mode.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.CategoryBitsField;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.files.Stream;

/**
 * EmfPlusSetInterpolationMode: the mode is in the flags; no data.
 */
public class SetInterpolationModeHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        CategoryBitsField record = new CategoryBitsField(registers[0]);
        registers[0] = record;
        return true;
    }
}
