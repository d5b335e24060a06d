/*
 * Builds a level record for a comment that embeds a metafile by reading its fixed header fields in
 * order, keeping only the version. The reads must stay in this order so that the reader is left at
 * the metafile bytes.
 */
package codec.operand;

import app.io.BinaryReader;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.LevelRecordA;

/**
 * Reads a public comment that embeds a Windows metafile: version, reserved word and checksum
 * (16 bits each), flags, and the size of the metafile bytes that follow. The record keeps the
 * comment kind and, as its level, the version; the record reader skips the embedded bytes.
 */
public final class SpecialCommentReader {
    public static LevelRecordA read(BaseRecord base, BinaryReader reader, int kind, long publicCommentIdentifier) {
        LevelRecordA record = new LevelRecordA(base);
        record.setKind(kind);
        record.setLevel(reader.readUInt16());
        // The reserved word, checksum, flags and size are read only to move the reader past them,
        // 2 + 2 + 4 + 4 bytes.
        reader.readUInt16();
        reader.readUInt16();
        reader.readInt32();
        reader.readInt32();
        return record;
    }

    private SpecialCommentReader() {
    }
}
