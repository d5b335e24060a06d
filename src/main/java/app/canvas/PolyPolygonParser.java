/*
 * Fills the shared RecordData fields from one record body and returns the number of bytes it
 * consumed.
 */
package app.canvas;

import java.awt.Point;
import app.error.DecodeException;

/**
 * Parses a reference point, a length, option flags, an optional rectangle, the string bytes and trailing 16-bit values.
 *
 */
final class PolyPolygonParser extends RecordData {
    final int parse(byte[] buf, int pos, final int limit) throws DecodeException {
        final int start = pos;

        // y comes before x
        position = new Point(EmfParser.readShort(buf, pos + 2), EmfParser.readShort(buf, pos));
        pos += 4;

        final int length = EmfParser.readShort(buf, pos);
        pos += 2;
        flags = EmfParser.readShort(buf, pos);
        pos += 2;

        if ((flags & 6) != 0) { // 0x0002 or 0x0004 is set
            frame = EmfParser.readShortRectangle(buf, pos);
            pos += 8;
        }

        // limit is an end offset; the string must fit between pos and limit, and a negative length
        // is rejected as well.
        if (length < 0 || length > limit - pos) {
            throw new DecodeException("MetafileImage broken.");
        }
        data = RecordData.copyBytes(buf, pos, length);
        // The string is padded to an even byte count, so a length of 5 advances pos by 6.
        pos += (((length + 1) / 2) << 1);

        // trailing 16-bit values
        if (pos < (limit - 1)) {
            // Values are read only if at least two bytes remain, and their number is capped by
            // both length and the space left; with length 7 and 10 bytes left, 5 are read.
            points = new int[Math.min(length, (limit - pos) / 2)];
            for (int ix = 0; ix < points.length; ix++) {
                points[ix] = EmfParser.readShort(buf, pos);
                pos += 2;
            }
        }
        return (pos - start);
    }
}
