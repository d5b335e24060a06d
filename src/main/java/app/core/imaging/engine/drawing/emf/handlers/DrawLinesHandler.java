/*
 * Reads a count and the rest of the record data into the points of a GlyphOutlineRegister that
 * replaces registers[0].
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.GlyphOutlineRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusDrawLines: the pen object id is in the flags; the point count, then the points, kept as bytes.
 */
public class DrawLinesHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        GlyphOutlineRegister record = new GlyphOutlineRegister(registers[0]);
        // The count is read only to move past it; the byte length, not the count, decides how many
        // point bytes are kept.
        br.readInt32();
        // consumed is 4 for that count, so a record of size 20 keeps 16 bytes, and a size under 4
        // keeps none.
        record.setPoints(RecordData.readRest(br, record.getSize(), 4));
        registers[0] = record;
        return true;
    }
}
