/*
 * Reads rectangles whose four coordinates are stored as 16-bit integers, either into an IntRect
 * array of the given count or as a single FloatRect.
 */
package app.font.read;

import app.io.BinaryReader;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatRect;
import app.imaging.IntRect;

public class RecordReader {
    public static IntRect[] readRecords(int count, BinaryReader reader) {
        IntRect[] values = (IntRect[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(IntRect.class), count));
        for (int i = 0; i < values.length; i++) {
            new IntRect(reader.readInt16(), reader.readInt16(), reader.readInt16(), reader.readInt16()).copyTo(values[i]);
        }
        return values;
    }

    public static FloatRect readEntry(BinaryReader reader) {
        // The 16-bit values are widened for the FloatRect constructor, so each rectangle still
        // takes only 8 bytes of the stream.
        return new FloatRect(reader.readInt16(), reader.readInt16(), reader.readInt16(), reader.readInt16());
    }
}
