/*
 * Converts between four-character ASCII tags and their 32-bit big-endian numeric form.
 */
package font.table;

import app.convert.ArgumentException;
import encoding.unicode.TextEncoding;

final class TagUtil {
    public static String tagToString(long value) {
        byte[] buffer = new byte[4];
        // Only the low 32 bits are used, so tagToString(0x41424344) gives "ABCD".
        long longValue = value & 4294967295l;
        buffer[0] = (byte) ((longValue >> 24) & 0xffl);
        buffer[1] = (byte) ((longValue >> 16) & 0xffl);
        buffer[2] = (byte) ((longValue >> 8) & 0xffl);
        buffer[3] = (byte) (longValue & 0xffl);
        return TextEncoding.getAscii().getString(buffer);
    }

    public static long tagToLong(String value) {
        long longResult = 0;
        // The length check counts characters before the tag is encoded.
        if (value.length() != 4)
            throw new ArgumentException("Length of tag must be 4", "tag");
        byte[] buffer = TextEncoding.getAscii().getBytes(value);

        int byte1 = buffer[0] & 0xff;
        int byte2 = buffer[1] & 0xff;
        int byte3 = buffer[2] & 0xff;
        int byte4 = buffer[3] & 0xff;

        // The first character becomes the top byte: "ABCD" gives 0x41424344.
        longResult = ((byte1 << 24) | (byte2 << 16) | (byte3 << 8) | byte4);
        return longResult;
    }
}
