/*
 * Reads a FloatPair as two consecutive 32-bit floats, first and then second.
 */
package app.font.read;

import app.io.BinaryReader;
import app.model.FloatPair;

public class RangeReader {
    public static FloatPair read(BinaryReader reader) {
        FloatPair value = new FloatPair();
        value.setFirst(reader.readFloat());
        value.setSecond(reader.readFloat());
        return value;
    }
}
