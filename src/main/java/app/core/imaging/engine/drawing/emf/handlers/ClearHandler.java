/*
 * Reads the clear colour into a DivisorRegister that wraps registers[0] and replaces it in the
 * array.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.DivisorRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusClear: the ARGB colour the drawing surface is cleared to.
 */
public class ClearHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        DivisorRegister record = new DivisorRegister(registers[0]);
        // The ARGB colour is read as one 32-bit integer and stored in the divisor field.
        record.setDivisor(br.readInt32());
        registers[0] = record;
        return true;
    }
}
