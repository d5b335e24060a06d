/*
 * apply reads nothing from the input; it only wraps registers[0] in a BitFieldRegister, stores
 * that in slot 0 and returns true, with no flag bits decoded here.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.BitFieldRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.files.Stream;

/**
 * EmfPlusSetAntiAliasMode: the smoothing mode and the anti-aliasing bit are in the flags; no data.
 */
public class SetAntiAliasModeHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BitFieldRegister record = new BitFieldRegister(registers[0]);
        registers[0] = record;
        return true;
    }
}
