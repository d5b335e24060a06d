/*
 * Reads a Bezier record's point count into a CounterRegister that wraps registers[0] and replaces
 * it in the array.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.CounterRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusDrawBeziers: the pen object id is in the flags; the point count, then the points.
 */
public class DrawBeziersHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        CounterRegister record = new CounterRegister(registers[0]);
        // Only the 32-bit point count is stored in the register.
        record.setCounter(br.readInt32());
        registers[0] = record;
        return true;
    }
}
