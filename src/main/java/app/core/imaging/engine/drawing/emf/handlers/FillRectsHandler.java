/*
 * Reads a colour value, a rectangle count and the rectangles into a FillPolygonRegister that
 * replaces registers[0].
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.FillPolygonRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusFillRects: brush id or colour, rectangle count, then the rectangles.
 */
public class FillRectsHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        FillPolygonRegister record = new FillPolygonRegister(registers[0]);
        boolean compressed = RecordData.isCompressed(registers[0].getFlags());
        record.setColorValue(br.readInt32());
        // The count follows the colour; a negative count reads no rectangles, and each rectangle
        // takes 8 bytes when bit 0x4000 is set and 16 otherwise.
        int count = br.readInt32();
        record.setPoints(RecordData.readRects(br, count, compressed));
        registers[0] = record;
        return true;
    }
}
