/*
 * Same layout and array helpers as the float rectangle codec, but with 16-bit integer fields, 8
 * bytes per rectangle. Reading widens the shorts to floats exactly, so only writing can lose
 * precision.
 */
package app.emf.plus.codec;

import app.imaging.FloatRect;
import app.io.BinaryReader;
import app.io.BinaryWriter;

/**
 * Reads and writes the compressed EMF+ Rect (record flag bit 14 set): x, y, width and height as
 * four signed 16-bit integers. Writing rounds each float to the nearest integer.
 */
public final class RoundedRectCodec {
    private RoundedRectCodec() {
    }

    public static FloatRect read(BinaryReader reader) {
        short x = reader.readInt16();
        short y = reader.readInt16();
        short width = reader.readInt16();
        short height = reader.readInt16();
        return new FloatRect(x, y, width, height);
    }

    public static void write(FloatRect rect, BinaryWriter writer) {
        // Math.round rounds halves upward: 2.5 writes 3 and -2.5 writes -2, so a rectangle read
        // back can differ from the one written by up to half a unit in each field.
        writer.writeInt16(Math.round(rect.x()));
        writer.writeInt16(Math.round(rect.y()));
        writer.writeInt16(Math.round(rect.width()));
        writer.writeInt16(Math.round(rect.height()));
    }

    public static FloatRect readRect(BinaryReader reader) {
        return read(reader);
    }

    public static void writeRect(FloatRect rect, BinaryWriter writer) {
        write(rect, writer);
    }

    public static FloatRect[] readArray(int count, BinaryReader reader) {
        // As in the float codec, a negative count makes the allocation throw and zero gives an
        // empty array.
        FloatRect[] result = new FloatRect[count];
        for (int i = 0; i < count; i++) {
            result[i] = read(reader);
        }
        return result;
    }

    public static void writeArray(FloatRect[] rects, BinaryWriter writer) {
        for (FloatRect rect : rects) {
            write(rect, writer);
        }
    }
}
