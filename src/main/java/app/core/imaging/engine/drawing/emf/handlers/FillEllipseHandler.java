/*
 * Reads an int and a rectangle into an EncoderRegister that replaces registers[0].
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.EncoderRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusFillEllipse: brush id or colour, then the bounding rectangle.
 */
public class FillEllipseHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        EncoderRegister record = new EncoderRegister(registers[0]);
        // Bit 0x4000 of the incoming flags sets the rectangle's form: four 16-bit fields, or four
        // floats truncated to integers.
        boolean compressed = RecordData.isCompressed(registers[0].getFlags());
        // The first int goes into capacity, then the rectangle goes into the buffer through
        // copyBufferTo.
        record.setCapacity(br.readInt32());
        record.copyBufferTo(RecordData.readRect(br, compressed));
        registers[0] = record;
        return true;
    }
}
