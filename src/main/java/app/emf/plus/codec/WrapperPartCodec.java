/*
 * Reads a brush into a Wrapper by reading the shared version word, then a type code, then
 * dispatching on that code to the codec for that kind of brush data; write mirrors this with the
 * same codes, casting the stored inner object to the class each codec expects. The solid-color
 * case is handled inline as a single 32-bit value held in a Literal. The Cursor2 passed to write
 * is forwarded only to the codecs for types 2 and 3.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.Literal;
import a.a.a.x5.model.Record;
import a.a.a.x5.model.Scene;
import a.a.a.x5.model.Script;
import a.a.a.x5.model.Group2;
import a.a.a.x5.model.Wrapper;
import app.error.ColorException;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import image.region.Cursor2;

/**
 * A brush object: its version, its type, then the brush data of that type: 0 a solid color,
 * 1 a hatch (RectangleCodec), 2 a texture (ObjectCodec), 3 a path gradient (RecordCodec),
 * 4 a linear gradient (CompoundImageCodec).
 */
public final class WrapperPartCodec {

    /**
     * size is the byte size of the whole object, version and type included.
     */
    public static Wrapper read(int size, BinaryReader reader) {
        Wrapper brush = new Wrapper();
        brush.setParent(PngBasicInfoCodec.read(reader));
        // The code is stored with setKind, and the switch below reads it back through getType.
        brush.setKind(reader.readInt32());
        switch (brush.getType()) {
            case 0:
                Literal color = new Literal();
                color.setValue(reader.readInt32());
                brush.setInner(color);
                break;
            case 1:
                brush.setInner(RectangleCodec.readRectangle(reader));
                break;
            case 2:
                // The texture codec gets the bytes left after the 4-byte version and the 4-byte
                // type: a size of 100 leaves 92.
                brush.setInner(ObjectCodec.read(size - 8, reader));
                break;
            case 3:
                brush.setInner(RecordCodec.read(reader));
                break;
            case 4:
                brush.setInner(CompoundImageCodec.readCompoundImage(reader));
                break;
            default:
                throw new ColorException("Unknown brush type: " + brush.getType());
        }
        return brush;
    }

    public static void write(Wrapper brush, BinaryWriter writer, Cursor2 cursor) {
        PngBasicInfoCodec.write(brush.getParent(), writer);
        writer.writeInt32(brush.getType());
        // The inner object must be of the class its type code expects, or the cast throws
        // ClassCastException.
        switch (brush.getType()) {
            case 0:
                writer.writeInt32(((Literal) brush.getInner()).getValue());
                break;
            case 1:
                RectangleCodec.writeRectangle((Record) brush.getInner(), writer);
                break;
            case 2:
                ObjectCodec.write((Group2) brush.getInner(), writer, cursor);
                break;
            case 3:
                RecordCodec.write((Script) brush.getInner(), writer, cursor);
                break;
            case 4:
                CompoundImageCodec.writeCompoundImage((Scene) brush.getInner(), writer);
                break;
            default:
                // By the time an unknown type is rejected here, the version word and the type have
                // already been written.
                throw new ColorException("Unknown brush type: " + brush.getType());
        }
    }

    private WrapperPartCodec() {
    }
}
