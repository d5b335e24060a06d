/*
 * Reads and writes a Scene as width, flags, a rectangle, two compact integers, two reserved 32-bit
 * words and an optional block. The width value decides what the optional block contains. Write
 * order mirrors read order field for field, so any layout change must be made in both methods
 * together.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.Scene;
import app.io.BinaryReader;
import app.io.BinaryWriter;

public final class CompoundImageCodec {

    public static Scene readCompoundImage(BinaryReader reader) {
        Scene result = new Scene();
        result.setWidth(reader.readInt32());
        result.setFlags(reader.readInt32());
        result.drawCanvas(RectCodec.read(reader));
        result.setDepth(CompactIntCodec.readCompactInt(reader));
        result.setHeight(CompactIntCodec.readCompactInt(reader));
        // Two reserved words are read and discarded; the writer emits zeros in their place.
        reader.readInt32();
        reader.readInt32();
        // Width is set first, at the top of the method, because OptionalBlockCodec uses it to
        // decide what to read.
        result.setLayer(OptionalBlockCodec.read(result.getWidth(), reader));
        return result;
    }

    public static void writeCompoundImage(Scene data, BinaryWriter writer) {
        writer.writeInt32(data.getWidth());
        writer.writeInt32(data.getFlags());
        RectCodec.write(data.getCanvas(), writer);
        CompactIntCodec.writeCompactInt(data.getDepth(), writer);
        CompactIntCodec.writeCompactInt(data.getHeight(), writer);
        writer.writeInt32(0);
        writer.writeInt32(0);
        OptionalBlockCodec.write(data.getLayer(), data.getWidth(), writer);
    }

    private CompoundImageCodec() {
    }

}
