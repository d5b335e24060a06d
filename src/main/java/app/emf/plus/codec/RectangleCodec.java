/*
 * Encodes a Record as a 32-bit depth followed by height and width as compact ints. Both methods
 * keep height before width; changing the order on only one side would swap the two values.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.Record;
import app.io.BinaryReader;
import app.io.BinaryWriter;

public final class RectangleCodec {

    public static Record readRectangle(BinaryReader reader) {
        Record result = new Record();
        result.setDepth(reader.readInt32());
        result.setHeight(CompactIntCodec.readCompactInt(reader));
        result.setWidth(CompactIntCodec.readCompactInt(reader));
        return result;
    }

    public static void writeRectangle(Record data, BinaryWriter writer) {
        writer.writeInt32(data.getDepth());
        CompactIntCodec.writeCompactInt(data.getHeight(), writer);
        CompactIntCodec.writeCompactInt(data.getWidth(), writer);
    }

    private RectangleCodec() {
    }
}
