/*
 * Moves packed colors as raw 32-bit ints in both directions; the single and array forms use the
 * same layout, so n colors take 4n bytes.
 */
package app.emf.plus.codec;

import app.io.BinaryReader;
import app.io.BinaryWriter;

/**
 * Reads and writes EMF+ ARGB colors: one 32-bit value each (blue, green, red, alpha bytes in
 * stream order), kept as the packed int.
 */
public final class CompactIntCodec {
    private CompactIntCodec() {
    }

    public static int readCompactInt(BinaryReader reader) {
        return reader.readInt32();
    }

    public static void writeCompactInt(int value, BinaryWriter writer) {
        writer.writeInt32(value);
    }

    /**
     * The caller supplies the count, because no length is read from the stream; a count of 0 gives
     * an empty array.
     */
    public static int[] readCompactInts(int count, BinaryReader reader) {
        int[] result = new int[count];
        for (int i = 0; i < count; i++) {
            result[i] = reader.readInt32();
        }
        return result;
    }

    public static void writeCompactInts(int[] values, BinaryWriter writer) {
        for (int value : values) {
            writer.writeInt32(value);
        }
    }
}
