/*
 * Reads nothing from the input and only swaps registers[0] for a ReferenceRegister built from it,
 * so the matrix bytes stay unread.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.ReferenceRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.files.Stream;

/**
 * EmfPlusMultiplyWorldTransform: the order is in the flags; the matrix follows, which the register (an Item) has no place for, so it is left unset.
 */
public class MultiplyWorldTransformHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        ReferenceRegister record = new ReferenceRegister(registers[0]);
        registers[0] = record;
        return true;
    }
}
