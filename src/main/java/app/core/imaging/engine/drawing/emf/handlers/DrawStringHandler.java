/*
 * Reads a colour value, a format index, a length, a float rectangle and a string into a
 * DrawShapeRegister that replaces registers[0].
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.DrawShapeRegister;
import app.codec.fields.Register;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusDrawString: the font object id is in the flags; brush id or colour, string format id, length, layout rectangle (EmfPlusRectF) and the UTF-16 text.
 */
public class DrawStringHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        DrawShapeRegister record = new DrawShapeRegister(registers[0]);
        record.setColorValue(br.readInt32());
        record.setFormatIndex(br.readInt32());
        // The length is read before the rectangle but used after it, since the rectangle sits
        // between it and the text.
        int length = br.readInt32();
        // Always four floats, whatever the compressed flag says.
        record.copyRectDataTo(RecordData.readRectF(br));
        // length counts UTF-16 units, so a length of 5 reads 10 bytes.
        record.setText(RecordData.readString(br, length));
        registers[0] = record;
        return true;
    }
}
