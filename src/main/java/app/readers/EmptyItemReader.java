/*
 * Advances the reader past one 16-byte vertex, two 32-bit reads then four 16-bit reads, and
 * returns a fresh EmptyItem; the read order keeps the stream aligned for the next vertex.
 */
package app.readers;

import app.io.BinaryReader;
import xmp.model.EmptyItem;

/**
 * Skips one vertex of a gradient fill (x and y as 32-bit values, then red, green, blue and alpha
 * as 16-bit values); nothing of it is kept.
 */
public final class EmptyItemReader {
    private EmptyItemReader() {
    }

    public static EmptyItem read(BinaryReader reader) {
        reader.readInt32();
        reader.readInt32();
        reader.readInt16();
        reader.readInt16();
        reader.readInt16();
        reader.readInt16();
        return new EmptyItem();
    }
}
