/*
 * apply reads nothing: it wraps registers[0] in a HintRegister, writes that to slot 0 and returns
 * true, leaving the contrast bits undecoded here.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.HintRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.files.Stream;

/**
 * EmfPlusSetTextContrast: the contrast is in the flags; no data.
 */
public class SetTextContrastHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        HintRegister record = new HintRegister(registers[0]);
        registers[0] = record;
        return true;
    }
}
