/*
 * apply consumes no input; it rebuilds registers[0] as a FlagBitsField, stores it in slot 0 and
 * returns true, decoding no quality bits itself.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.FlagBitsField;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.files.Stream;

/**
 * EmfPlusSetCompositingQuality: the quality is in the flags; no data.
 */
public class SetCompositingQualityHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        FlagBitsField record = new FlagBitsField(registers[0]);
        registers[0] = record;
        return true;
    }
}
