/*
 * Holds a META_ESCAPE record's function and data. read fills it from a record body, writeBytes
 * puts it back, and getDataSize gives the exact byte count writeBytes produces, so a caller can
 * size the buffer first.
 */
package io.records.draw;

import codec.bytes.BinaryIo;
import font.table.BlockException;
import io.records.Record;

import java.io.IOException;

/**
 * The WMF META_ESCAPE record (0x0626): an escape function, a byte count and that many bytes of
 * data. It draws nothing; comments carried this way can hold an embedded EMF.
 */
public final class DataRecord extends Record {
    private short escapeFunction;
    /**
     * Starts empty so getData and writeBytes work before any read.
     */
    private byte[] data = new byte[0];

    @Override
    public int getRecordType() {
        return 0x626;
    }

    public short getEscapeFunction() {
        return this.escapeFunction;
    }

    /** The escape's data, after the byte count. */
    public byte[] getData() {
        return this.data;
    }

    @Override
    public int getDataSize() {
        // Two shorts, then the data padded to a whole number of 16-bit words.
        return 4 + this.data.length + (this.data.length & 1);
    }

    @Override
    public int writeBytes(final byte[] buf, int offset) {
        BinaryIo.writeShort(buf, offset, this.escapeFunction);
        // The count is the unpadded length; the pad byte after odd-length data is not counted.
        BinaryIo.writeShort(buf, offset + 2, (short) this.data.length);
        offset += 4;
        System.arraycopy(this.data, 0, buf, offset, this.data.length);
        offset += this.data.length;
        // Odd-length data gets one zero byte so the record ends on a 16-bit boundary: 5 data bytes
        // write 4 + 5 + 1 = 10 bytes, matching getDataSize.
        if ((this.data.length & 1) != 0) {
            buf[offset++] = 0;
        }
        // Returns the offset just past the last byte written, where the next record can start.
        return offset;
    }

    /** A byte count larger than the record holds is cut to what the record holds. */
    @Override
    public void read(final byte[] buf, final int offset, final int size) throws BlockException, IOException {
        // Fewer than 4 bytes cannot hold the two shorts.
        if (size < 4) {
            throw new BlockException("META_ESCAPE record too short.");
        }
        this.escapeFunction = BinaryIo.readShort(buf, offset);
        // Masking reads the count unsigned, 0 to 65535, so a count above 32767 does not turn
        // negative.
        int count = BinaryIo.readShort(buf, offset + 2) & 0xFFFF;
        // With a size of 10 and a stored count of 20, only 6 bytes are taken, so the copy never
        // reads past the record.
        count = Math.min(count, size - 4);
        this.data = new byte[count];
        System.arraycopy(buf, offset + 4, this.data, 0, count);
    }
}
