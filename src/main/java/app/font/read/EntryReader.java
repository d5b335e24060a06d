/*
 * Reads rectangles stored as four 32-bit floats in x, y, width, height order, either one at a time
 * or as an array whose length the caller supplies.
 */
package app.font.read;

import app.io.BinaryReader;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatRect;

public class EntryReader {
    public static FloatRect readEntry(BinaryReader reader) {
        FloatRect value = new FloatRect();
        value.setX(reader.readFloat());
        value.setY(reader.readFloat());
        value.setWidth(reader.readFloat());
        value.setHeight(reader.readFloat());
        return value;
    }

    public static FloatRect[] readEntries(int count, BinaryReader reader) {
        FloatRect[] values = (FloatRect[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(FloatRect.class), count));
        for (int i = 0; i < values.length; i++) {
            // Java evaluates the four readFloat calls left to right, so x, y, width and height
            // come off the stream in order before being copied into the existing array element.
            new FloatRect(reader.readFloat(), reader.readFloat(), reader.readFloat(), reader.readFloat()).copyTo(values[i]);
        }
        return values;
    }
}
