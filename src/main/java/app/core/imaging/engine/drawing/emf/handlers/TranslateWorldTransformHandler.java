/*
 * Reads two floats, dx then dy, into a FloatPairRegister built from registers[0]: dx goes to
 * setRatio and dy to setOffset. The register then replaces slot 0.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.FloatPairRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusTranslateWorldTransform: the order is in the flags; dx and dy.
 */
public class TranslateWorldTransformHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        FloatPairRegister record = new FloatPairRegister(registers[0]);
        // Swapping these two calls would store dy as the ratio and dx as the offset.
        record.setRatio(br.readFloat());
        record.setOffset(br.readFloat());
        registers[0] = record;
        return true;
    }
}
