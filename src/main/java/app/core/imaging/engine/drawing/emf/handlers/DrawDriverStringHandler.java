/*
 * Reads a driver-string record into a TableRegister that wraps registers[0] and replaces it. It
 * reads three 32-bit fields, then the glyph count, then that many 16-bit glyph codes. The codes
 * are kept both as a short array and as a String of the same length.
 */
package app.core.imaging.engine.drawing.emf.handlers;

import app.codec.fields.Register;
import app.codec.fields.TableRegister;
import app.core.imaging.engine.drawing.emf.records.RecordHandler;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * EmfPlusDrawDriverString: the font object id is in the flags; brush id or colour, the DriverStringOptions flags, whether a transform follows, the glyph count, the glyph codes, then their positions and the transform (which the register has no place for).
 */
public class DrawDriverStringHandler extends RecordHandler {

    @Override
    public boolean apply(Register[] registers, Stream input) {
        BinaryReader br = RecordData.reader(input);
        TableRegister record = new TableRegister(registers[0]);
        // The brush id or colour, the options flags and the transform flag are kept as gamma,
        // alpha and beta, in stream order.
        record.setGamma(br.readInt32());
        record.setAlpha(br.readInt32());
        record.setBeta(br.readInt32());
        int count = br.readInt32();
        record.setTotal(count);
        // The count is stored as read, but a negative count makes zero-length arrays, so no glyphs
        // are read and the label is empty.
        short[] codes = new short[Math.max(count, 0)];
        char[] text = new char[codes.length];
        for (int i = 0; i < codes.length; i++)
        {
            codes[i] = br.readInt16();
            // Each code is also cast to char for the label; for example, code 65 becomes 'A'.
            text[i] = (char)codes[i];
        }
        record.setCodes(codes);
        record.setLabel(new String(text));
        registers[0] = record;
        return true;
    }
}
