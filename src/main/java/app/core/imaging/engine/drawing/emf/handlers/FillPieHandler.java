/*
 * Reads an int, two floats and a rectangle into a PatternRegister that replaces registers[0].
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.PatternRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusFillPie: brush id or colour, start angle, sweep angle and the bounding rectangle.
 */
public class FillPieHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        PatternRegister record = new PatternRegister(registers[0]);
        // This is taken from the incoming flags before any read; the rectangle is 8 bytes when bit
        // 0x4000 is set and 16 otherwise.
        boolean compressed = RecordData.isCompressed(registers[0].getFlags());
        // The fields go, in stored order, into channel, rate, bias and then the pattern.
        record.setChannel(br.readInt32());
        record.setRate(br.readFloat());
        record.setBias(br.readFloat());
        record.copyPatternTo(RecordData.readRect(br, compressed));
        registers[0] = record;
        return true;
    }
}
