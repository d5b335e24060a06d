/*
 * Reads the four 32-bit fields of a format entry, in order, into first through fourth of a
 * QuadRecord, leaving the reader right after those 16 bytes.
 */
package app.codec;

import app.io.BinaryReader;
import xmp.model.QuadRecord;

/**
 * Reads one format entry of a multi-format comment: signature, version, data size and data offset
 * (from the start of the record), each a 32-bit value.
 */
public final class QuadRecordCodec {
    private QuadRecordCodec() {
    }

    public static QuadRecord read(BinaryReader reader) {
        QuadRecord entry = new QuadRecord();
        entry.setFirst(reader.readInt32());
        entry.setSecond(reader.readInt32());
        entry.setThird(reader.readInt32());
        entry.setFourth(reader.readInt32());
        return entry;
    }
}
