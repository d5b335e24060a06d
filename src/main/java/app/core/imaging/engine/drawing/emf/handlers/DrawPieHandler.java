/*
 * Reads two floats and a rectangle into a StrokeOffsetRegister that replaces registers[0]; the pen
 * id is not read from the data.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.Register;
import app.codec.fields.StrokeOffsetRegister;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusDrawPie: the pen object id is in the flags; start angle, sweep angle and the bounding rectangle.
 */
public class DrawPieHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        StrokeOffsetRegister record = new StrokeOffsetRegister(registers[0]);
        // Bit 0x4000 of the incoming register's flags sets the rectangle's size: 8 bytes of 16-bit
        // fields when set, 16 bytes of floats otherwise.
        boolean compressed = RecordData.isCompressed(registers[0].getFlags());
        // The two leading floats go, in stored order, into offsetX and offsetY.
        record.setOffsetX(br.readFloat());
        record.setOffsetY(br.readFloat());
        record.copyRectDataTo(RecordData.readRect(br, compressed));
        registers[0] = record;
        return true;
    }
}
