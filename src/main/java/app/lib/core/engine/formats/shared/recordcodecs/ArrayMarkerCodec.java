/*
 * Handles a record with no body: write adds no bytes and read consumes none. out[0] is left as the
 * record the caller passed in.
 */
package app.lib.core.engine.formats.shared.recordcodecs;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.fax.records.RecordBase;

/**
 * Type 16386 (end of file): its value, if any, is in the record flags; the record is kept as read and
 * nothing is written after the header.
 */
public class ArrayMarkerCodec extends BaseRecordHandler {
    public ArrayMarkerCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        // Returns true without replacing out[0], so the caller keeps the header and flags it
        // already read.
        return true;
    }
}
