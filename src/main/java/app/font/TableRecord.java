/*
 * Reads one 16-byte font table directory record (a 4-char tag, then checksum, offset and length as
 * ints) and computes table checksums.
 */
package app.font;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.util.ByteReader;

public class TableRecord {
    public String tag;
    public int checksum;
    public int offset;
    int length;

    // Constructor.
    public TableRecord(ByteReader reader) {
        this.tag = StringUtil.charsToString(reader.readChars(4));
        this.checksum = reader.readInt();
        this.offset = reader.readInt();
        this.length = reader.readInt();
    }

    // Compute checksum.
    public static int calcChecksum(byte[] data, int offset, int limit) {
        int sum = 0;
        // Counts the whole 4-byte words in the range from offset up to the exclusive limit; a
        // limit not above offset sums to 0.
        int nlongs = (limit - offset) / 4;

        // Accumulate 32-bit big-endian words
        for (int word = 0; word < nlongs; word++) {
            int byte0 = data[offset++] & 0xff;
            int byte1 = data[offset++] & 0xff;
            int byte2 = data[offset++] & 0xff;
            int byte3 = data[offset++] & 0xff;
            sum += (byte0 << 24) | (byte1 << 16) | (byte2 << 8) | byte3;
        }

        // Trailing bytes are padded with zeros
        int tail0 = 0;
        int tail1 = 0;
        int tail2 = 0;

        // One to three leftover bytes become the high-order bytes of a final word, so bytes 01 02
        // 03 04 05 sum to 0x01020304 + 0x05000000 = 0x06020304; int addition wraps on overflow.
        if (offset < limit) {
            tail0 = data[offset++] & 0xff;
        }

        if (offset < limit) {
            tail1 = data[offset++] & 0xff;
        }

        if (offset < limit) {
            tail2 = data[offset] & 0xff;
        }

        sum += (tail2 << 8) | (tail1 << 16) | (tail0 << 24);
        return sum;
    }
}
