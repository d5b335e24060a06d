/*
 * apply wraps registers[0] in a TargetRegister and stores it back without reading the input. None
 * of the matrix values reach the register, and the input position is never moved by this handler.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.Register;
import app.codec.fields.TargetRegister;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.files.Stream;

/**
 * EmfPlusSetWorldTransform: the matrix follows, which the register (an Item) has no place for, so it is left unset.
 */
public class SetWorldTransformHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        TargetRegister record = new TargetRegister(registers[0]);
        registers[0] = record;
        return true;
    }
}
