/*
 * Decodes a variable-length point encoding in which each coordinate takes one or two bytes, so a
 * point takes two to four bytes. Writing this encoding is not supported: writeUnsupportedPoints
 * always throws NotSupportedException.
 */
package app.emf.plus.codec;

import app.convert.NotSupportedException;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.FloatPoint;
import app.io.BinaryReader;
import app.io.BinaryWriter;

public final class PointFUnsupportedCodec {

    public static void writeUnsupportedPoints(FloatPoint[] data, BinaryWriter writer) {
        throw new NotSupportedException();
    }

    public static FloatPoint[] readCompressedPointF(int size, BinaryReader reader) {
        FloatPoint[] result = (FloatPoint[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(FloatPoint.class), size));
        for (int i = 0; i < result.length; i++) {
            float x, y;
            // x is decoded fully before y is read; the two coordinates are encoded independently.
            int xv = reader.readByte() & 0xff;
            // a clear high bit marks a one-byte offset from the previous point, a set one a 15-bit absolute value
            if ((xv & 0x80) == 0) x = i > 0 ? (result[i - 1].getX() + xv) : xv;
            else {
                // E.g. bytes 0x81 0x2C: 0x81 & 0x7F = 1, shifted to 256, OR 0x2C gives x = 300.
                xv &= 0x80 - 1;
                xv <<= 8;
                xv |= reader.readByte() & 0xff;
                x = xv;
            }
            int yv = reader.readByte() & 0xff;
            // A one-byte offset adds 0–127 to the previous y (e.g. 300 + 5 = 305); for the first
            // point the byte itself is the value.
            if ((yv & 0x80) == 0) y = i > 0 ? (result[i - 1].getY() + yv) : yv;
            else {
                yv &= 0x80 - 1;
                yv <<= 8;
                yv |= reader.readByte() & 0xff;
                y = yv;
            }
            result[i] = new FloatPoint(x, y);
        }
        return result;
    }

    private PointFUnsupportedCodec() {
    }

}
