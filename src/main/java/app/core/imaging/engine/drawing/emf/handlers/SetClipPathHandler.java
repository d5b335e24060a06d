/*
 * apply takes no data from the input: it rebuilds registers[0] as a ParityRegister, puts it back
 * in slot 0 and returns true, leaving the flags undecoded here.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.ParityRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.files.Stream;

/**
 * EmfPlusSetClipPath: the path object id and the combine mode are in the flags; no data.
 */
public class SetClipPathHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        ParityRegister record = new ParityRegister(registers[0]);
        registers[0] = record;
        return true;
    }
}
