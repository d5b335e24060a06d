/*
 * Reads and writes a TextState: a basic-info block, a float size, two ints, a reserved int, then
 * text behind a length prefix. The writer sets that prefix to half the encoded byte count, a count
 * of two-byte units. The reader passes the prefix as is to readString.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.TextState;
import app.debug.Log2;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.StreamUtil;

public final class DataRecordCodec {

    public static TextState readDataRecord(BinaryReader reader) {
        TextState result = new TextState();
        result.setParent(PngBasicInfoCodec.readBasicInfo(reader));
        result.setSize(reader.readFloat());
        result.setAlign(reader.readInt32());
        result.setSpacing(reader.readInt32());
        // Reserved word discarded; the writer puts 0 here.
        reader.readInt32();
        int length = reader.readInt32();
        result.setText(StreamUtil.readString(length, reader));
        return result;
    }

    public static void writeDataRecord(TextState data, BinaryWriter writer) {
        PngBasicInfoCodec.writeBasicInfo(data.getParent(), writer);
        writer.writeFloat(data.getSize());
        writer.writeInt32(data.getAlign());
        writer.writeInt32(data.getSpacing());
        writer.writeInt32(0);
        byte[] content = StreamUtil.encodeString(data.getText());
        // The prefix counts two-byte units, so the encoded text must have an even byte count; e.g.
        // 10 bytes are written with a length of 5.
        Log2.requireTrue(content.length % 2 == 0);
        writer.writeInt32(content.length / 2);
        writer.writeBuffer(content, 0, content.length);
    }

    private DataRecordCodec() {
    }
}
