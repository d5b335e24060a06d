/*
 * Reads two floats from the scale record, sx then sy, into a ScaleRegister built from
 * registers[0], which then takes slot 0.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.Register;
import app.codec.fields.ScaleRegister;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusScaleWorldTransform: the order is in the flags; sx and sy.
 */
public class ScaleWorldTransformHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        ScaleRegister record = new ScaleRegister(registers[0]);
        // The reads follow data order: sx goes through setScale and sy through setShift, and
        // swapping these calls would swap the two factors.
        record.setScale(br.readFloat());
        record.setShift(br.readFloat());
        registers[0] = record;
        return true;
    }
}
