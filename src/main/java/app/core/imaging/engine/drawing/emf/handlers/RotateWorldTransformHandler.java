/*
 * Reads the rotation record's one float, the angle in degrees, and stores it as the gain of a
 * GainRegister built from registers[0]. The new register replaces slot 0; the order bits in the
 * flags are not read here.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.GainRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusRotateWorldTransform: the order is in the flags; the angle in degrees.
 */
public class RotateWorldTransformHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        GainRegister record = new GainRegister(registers[0]);
        record.setGain(br.readFloat());
        registers[0] = record;
        return true;
    }
}
