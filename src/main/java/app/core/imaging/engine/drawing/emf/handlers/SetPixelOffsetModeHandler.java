/*
 * Without touching the input, apply rebuilds registers[0] as a TextModeRegister, stores it in slot
 * 0 and returns true; the mode bits are not decoded here.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.Register;
import app.codec.fields.TextModeRegister;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.files.Stream;

/**
 * EmfPlusSetPixelOffsetMode: the mode is in the flags; no data.
 */
public class SetPixelOffsetModeHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        TextModeRegister record = new TextModeRegister(registers[0]);
        registers[0] = record;
        return true;
    }
}
