/*
 * Parses an embedded-data comment record: a rectangle, a count, that many entry descriptors, then
 * a seek to each entry's offset and a read of its bytes. The returned record carries the comment
 * kind and the rectangle.
 */
package codec.operand;

import java.util.ArrayList;
import java.util.List;

import app.codec.QuadRecordCodec;
import app.convert.ArgumentOutOfRangeException;
import app.io.BinaryReader;
import app.io.files.Stream;
import app.pdf.stream2.RectCodec;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.BufferRecordA;
import xmp.model.QuadRecord;

public final class DataRecordReader {
    public static BufferRecordA readEmbeddedData(BaseRecord record, BinaryReader reader, int commentIdentifier, long publicCommentIdentifier) {
        // Taken before any field here is read; each entry's offset is counted from this point.
        long recordStart = reader.getBaseStream().getPosition() - 8L;
        BufferRecordA buf = new BufferRecordA(record);
        buf.setKind(commentIdentifier);
        buf.copyBuffer(RectCodec.readRect(reader));
        int count = reader.readInt32();
        // A negative count is rejected before any list or array is sized with it; zero reads no
        // entries.
        if(count < 0) {
            throw new ArgumentOutOfRangeException("count");
        }
        List<QuadRecord> entryList = new ArrayList<QuadRecord>();

        for(int i = 0; i < count; i++) {
            entryList.add(QuadRecordCodec.read(reader));
        }
        QuadRecord[] entries = entryList.toArray(new QuadRecord[0]);

        Stream s = reader.getBaseStream();
        byte[][] data = new byte[count][];

        for(int i = 0; i < count; i++) {
            // Seeks from recordStart by the entry's fourth field and reads as many bytes as its
            // third field; so after this loop the stream sits at the end of the last entry read.
            s.seek(entries[i].getFourth() + recordStart, 0);
            data[i] = reader.readBytes(entries[i].getThird());
        }

        return buf;
    }
}
