/*
 * Stores a comment record body as a 4-byte count followed by that many data bytes. read, write and
 * getSize share this layout. write and getSize use the current data length, while getDataSize
 * reports the count last read or set through setDataSize. Emf+ detection checks the data's first
 * four bytes, and items stay null until parseItems runs.
 */
package image.metafile.gdi;

import app.belvatra.records.BelvaTraRecordParser;
import app.codec.fields.Register;
import app.record.BinaryRecord;
import codec.bytes.BinaryIo;

import java.util.List;

/**
 * The EMF comment record (type 70): a counted block of private data. A comment whose data starts
 * with the "EMF+" signature carries Emf+ records, which parseItems reads into items.
 */
public class GdiCommentRecord extends BinaryRecord {
    /** "EMF+" read as a little-endian int. */
    private static final int EMF_PLUS_SIGNATURE = 0x2B464D45;

    private byte[] data = new byte[0];
    private int dataSize;
    private List<Register> items;

    @Override
    public int getType() {
        return 70;
    }

    /** The body: the data count, then the data. */
    @Override
    public void read(byte[] source, int offset, int length) {
        // The count stored in the body, not the length argument, decides how many bytes are
        // copied.
        int count = BinaryIo.readInt(source, offset);
        data = new byte[count];
        System.arraycopy(source, offset + 4, data, 0, count);
        dataSize = count;
    }

    @Override
    public int write(byte[] buffer, int offset) {
        BinaryIo.writeInt(buffer, offset, data.length);
        System.arraycopy(data, 0, buffer, offset + 4, data.length);
        // Returns the offset just past the record. For example, offset 8 with 10 data bytes gives
        // 22.
        return offset + 4 + data.length;
    }

    @Override
    public int getSize() {
        return 4 + data.length;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }

    @Override
    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int value) {
        dataSize = value;
    }

    /** Whether the comment holds Emf+ records. */
    public boolean isBelvaTra() {
        // Data shorter than four bytes can never hold the signature.
        return data.length >= 4 && BinaryIo.readInt(data, 0) == EMF_PLUS_SIGNATURE;
    }

    /** Reads the Emf+ records of the data into items (null when the data holds none). */
    public void parseItems() {
        // Until this runs, getItems returns null.
        items = BelvaTraRecordParser.parseRecords(this);
    }

    public List<Register> getItems() {
        return items;
    }
}
