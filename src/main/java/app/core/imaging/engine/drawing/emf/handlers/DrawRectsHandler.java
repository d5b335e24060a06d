/*
 * Reads a rectangle count and that many rectangles into the points of a PolygonRegister that
 * replaces registers[0].
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.PolygonRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusDrawRects: the pen object id is in the flags; the rectangle count, then the rectangles.
 */
public class DrawRectsHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        PolygonRegister record = new PolygonRegister(registers[0]);
        boolean compressed = RecordData.isCompressed(registers[0].getFlags());
        // The count comes before the rectangles; a negative count reads none, and count 3 reads 24
        // bytes when compressed, or 48 as floats.
        int count = br.readInt32();
        record.setPoints(RecordData.readRects(br, count, compressed));
        registers[0] = record;
        return true;
    }
}
