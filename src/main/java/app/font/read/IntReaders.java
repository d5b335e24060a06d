/*
 * Reads 32-bit integers from the stream, either one at a time or as an array of the given count; a
 * count of zero gives an empty array.
 */
package app.font.read;

import app.io.BinaryReader;

public class IntReaders {
    public static int readInt(BinaryReader reader) {
        return reader.readInt32();
    }

    public static int[] readInts(int count, BinaryReader reader) {
        int[] values = new int[count];
        for (int i = 0; i < values.length; i++) {
            values[i] = reader.readInt32();
        }
        return values;
    }
}
