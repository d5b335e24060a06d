/*
 * Reads the record's two floats, in order, as the minimum and maximum of a new range register
 * built from the first register.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.RangeRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusOffsetClip: the clip is moved by dx and dy (two floats).
 */
public class OffsetClipHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        RangeRegister record = new RangeRegister(registers[0]);
        record.setMinimum(br.readFloat());
        record.setMaximum(br.readFloat());
        // Replacing slot 0 hands the result back, so the array must hold at least one element.
        registers[0] = record;
        return true;
    }
}
