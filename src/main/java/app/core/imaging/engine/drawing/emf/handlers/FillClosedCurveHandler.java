/*
 * Reads three fields into a ConfigRegister that replaces registers[0]: an int into slot, a float
 * into weight and an int into phase.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.ConfigRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusFillClosedCurve: brush id or colour, tension, point count, then the points.
 */
public class FillClosedCurveHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        ConfigRegister record = new ConfigRegister(registers[0]);
        // Only these 12 bytes are read; the points after them are left in the input.
        record.setSlot(br.readInt32());
        record.setWeight(br.readFloat());
        record.setPhase(br.readInt32());
        registers[0] = record;
        return true;
    }
}
