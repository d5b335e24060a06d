/*
 * Moves float rectangles between a stream and FloatRect values, one at a time or as a run of count
 * rectangles, always 16 bytes each in x, y, width, height order; readRect and writeRect only
 * forward to read and write.
 */
package app.emf.plus.codec;

import app.imaging.FloatRect;
import app.io.BinaryReader;
import app.io.BinaryWriter;

/**
 * Reads and writes an EMF+ RectF: x, y, width and height as four 32-bit floats.
 */
public final class RectCodec {
    private RectCodec() {
    }

    public static FloatRect read(BinaryReader reader) {
        float x = reader.readFloat();
        float y = reader.readFloat();
        float width = reader.readFloat();
        float height = reader.readFloat();
        return new FloatRect(x, y, width, height);
    }

    public static void write(FloatRect rect, BinaryWriter writer) {
        writer.writeFloat(rect.x());
        writer.writeFloat(rect.y());
        writer.writeFloat(rect.width());
        writer.writeFloat(rect.height());
    }

    public static FloatRect readRect(BinaryReader reader) {
        return read(reader);
    }

    public static void writeRect(FloatRect rect, BinaryWriter writer) {
        write(rect, writer);
    }

    public static FloatRect[] readArray(int count, BinaryReader reader) {
        // count is not checked: zero gives an empty array, and a negative value makes the array
        // allocation throw.
        FloatRect[] result = new FloatRect[count];
        for (int i = 0; i < count; i++) {
            result[i] = read(reader);
        }
        return result;
    }

    public static void writeArray(FloatRect[] rects, BinaryWriter writer) {
        // No count is written, so the reader must learn the count elsewhere before calling
        // readArray.
        for (FloatRect rect : rects) {
            write(rect, writer);
        }
    }
}
