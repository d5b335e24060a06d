/*
 * Unpacks raw record bytes into FloatPoint arrays in one of three layouts chosen by the two flags.
 * Small private readers handle the relative integers and the little-endian 16- and 32-bit fields.
 * Null or short byte input yields fewer points or none rather than an error; the Descriptor
 * overload always throws.
 */
package app.decode;

import app.convert.NotSupportedException;
import a.a.a.x5.b.a.paint.FloatPoint;
import xmp.model.Descriptor;

/**
 * Decodes the point data of EMF+ drawing records (MS-EMFPLUS 2.2.2: EmfPlusPointF, EmfPlusPoint
 * and EmfPlusPointR), all little-endian.
 */
public final class PointDecoder {
    private PointDecoder() {
    }

    /**
     * Relative data (EmfPlusPointR) holds each coordinate as a 7-bit value in one byte (top bit
     * clear) or a 15-bit value in two big-endian bytes (top bit set), each point offset from the
     * one before and the first from the origin; relative data ignores compressed. Compressed data
     * holds 16-bit integer pairs; otherwise the pairs are 32-bit floats. A trailing partial point
     * is dropped.
     */
    public static FloatPoint[] decodePoints(byte[] data, boolean compressed, boolean relative) {
        if (data == null) {
            return new FloatPoint[0];
        }

        if (relative) {
            java.util.ArrayList<FloatPoint> points = new java.util.ArrayList<FloatPoint>();
            // A one-element array lets readRelative move this shared cursor, since one value takes
            // one or two bytes.
            int[] pos = { 0 };
            float x = 0f;
            float y = 0f;
            while (pos[0] < data.length) {
                int dx = readRelative(data, pos);
                // Data that ends right after an x value leaves a partial point, which is dropped.
                if (pos[0] >= data.length) {
                    break;
                }
                int dy = readRelative(data, pos);
                // A two-byte value cut off at the end stops decoding without adding the point.
                if (dx == Integer.MIN_VALUE || dy == Integer.MIN_VALUE) {
                    break;
                }
                // Offsets add up: deltas (5, 5) then (-2, 3) give the points (5, 5) and (3, 8).
                x += dx;
                y += dy;
                points.add(new FloatPoint(x, y));
            }
            return points.toArray(new FloatPoint[0]);
        }

        int size = compressed ? 4 : 8;
        // Integer division drops trailing bytes: 10 compressed bytes give 2 points and leave 2
        // bytes unused.
        FloatPoint[] points = new FloatPoint[data.length / size];
        for (int i = 0; i < points.length; i++) {
            int offset = i * size;
            if (compressed) {
                // The short values widen to float with their sign kept: the bytes FF FF read as
                // -1.
                points[i] = new FloatPoint(readInt16(data, offset), readInt16(data, offset + 2));
            } else {
                // The 32-bit patterns are the IEEE floats themselves, so intBitsToFloat restores
                // them bit for bit.
                points[i] = new FloatPoint(Float.intBitsToFloat(readInt32(data, offset)),
                        Float.intBitsToFloat(readInt32(data, offset + 4)));
            }
        }
        return points;
    }

    /**
     * The record registers that keep their point data as a Descriptor
     * hold no point bytes, so there is nothing to decode; this refuses rather than invent
     * points.
     */
    public static FloatPoint[] decodePoints(Descriptor data, boolean compressed, boolean relative) {
        throw new NotSupportedException("The point data of this record is not available");
    }

    /** Returns Integer.MIN_VALUE when a two-byte value is cut off. */
    private static int readRelative(byte[] data, int[] pos) {
        int first = data[pos[0]++] & 0xFF;
        // One-byte case: 0x41 has bit 6 set and gives 0x41 - 0x80 = -63, while 0x05 gives 5.
        if ((first & 0x80) == 0) {
            // EmfPlusInteger7: sign bit is bit 6.
            return (first & 0x40) != 0 ? first - 0x80 : first;
        }
        if (pos[0] >= data.length) {
            return Integer.MIN_VALUE;
        }
        // Two-byte examples: 80 05 gives 5, and C0 00 gives 0x4000 - 0x8000 = -16384.
        int value = ((first & 0x7F) << 8) | (data[pos[0]++] & 0xFF);
        // EmfPlusInteger15: sign bit is bit 14.
        return (value & 0x4000) != 0 ? value - 0x8000 : value;
    }

    private static short readInt16(byte[] data, int offset) {
        // Low byte first: 34 12 reads 0x1234, and the short cast turns a set top bit into a
        // negative value.
        return (short) ((data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8));
    }

    private static int readInt32(byte[] data, int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8)
                | ((data[offset + 2] & 0xFF) << 16) | ((data[offset + 3] & 0xFF) << 24);
    }
}
