/*
 * Reads a curve record's four leading fields into a MappedRegister that wraps registers[0] and
 * replaces it.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.MappedRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusDrawCurve: the pen object id is in the flags; tension, offset, segment count, point count, then the points.
 */
public class DrawCurveHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        MappedRegister record = new MappedRegister(registers[0]);
        // The tension goes to the scale factor; offset, segment count and point count go to first,
        // second and third, in stream order.
        record.setScaleFactor(br.readFloat());
        record.setFirst(br.readInt32());
        record.setSecond(br.readInt32());
        record.setThird(br.readInt32());
        registers[0] = record;
        return true;
    }
}
