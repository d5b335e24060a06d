/*
 * Advances the reader by two 32-bit reads, 8 bytes, and returns a new EmptyRecord, so the next
 * read starts at the following gradient object.
 */
package app.readers;

import app.io.BinaryReader;
import xmp.model.EmptyRecord;

/**
 * Skips one gradient object as two 32-bit vertex indexes (a rectangle's upper-left and
 * lower-right vertex); nothing of it is kept.
 */
public final class EmptyRecordReader {
    private EmptyRecordReader() {
    }

    public static EmptyRecord read(BinaryReader reader) {
        reader.readInt32();
        reader.readInt32();
        return new EmptyRecord();
    }
}
