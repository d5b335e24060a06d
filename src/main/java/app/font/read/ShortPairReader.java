/*
 * Reads an IntPair as two consecutive 32-bit integers, 8 bytes in all, first and then second.
 */
package app.font.read;

import app.io.BinaryReader;
import app.model.IntPair;

public class ShortPairReader {
    public static IntPair read(BinaryReader reader) {
        IntPair value = new IntPair();
        value.setFirst(reader.readInt32());
        value.setSecond(reader.readInt32());
        return value;
    }
}
