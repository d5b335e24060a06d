/*
 * Reads two 32-bit values into the threshold and lanes of a ThresholdRegister that replaces
 * registers[0].
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.Register;
import app.codec.fields.ThresholdRegister;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusFillPolygon: brush id or colour, point count, then the points.
 */
public class FillPolygonHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        ThresholdRegister record = new ThresholdRegister(registers[0]);
        // Only the first 8 bytes are read; the points after them are left in the input.
        record.setThreshold(br.readInt32());
        record.setLanes(br.readInt32());
        registers[0] = record;
        return true;
    }
}
