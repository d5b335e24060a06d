/*
 * Reads a closed-curve record's tension and point count into a WeightRegister that wraps
 * registers[0] and replaces it.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.Register;
import app.codec.fields.WeightRegister;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusDrawClosedCurve: the pen object id is in the flags; tension, point count, then the points.
 */
public class DrawClosedCurveHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        WeightRegister record = new WeightRegister(registers[0]);
        // The tension is stored as the ratio, and the point count on the next line as the slot
        // index.
        record.setRatio(br.readFloat());
        record.setSlotIndex(br.readInt32());
        registers[0] = record;
        return true;
    }
}
