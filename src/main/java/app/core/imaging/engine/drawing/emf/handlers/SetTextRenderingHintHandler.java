/*
 * No data is consumed: apply rebuilds registers[0] as a FlagValueRegister, stores it back in slot
 * 0 and reports the record as handled.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.FlagValueRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.files.Stream;

/**
 * EmfPlusSetTextRenderingHint: the hint is in the flags; no data.
 */
public class SetTextRenderingHintHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        FlagValueRegister record = new FlagValueRegister(registers[0]);
        registers[0] = record;
        return true;
    }
}
