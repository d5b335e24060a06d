/*
 * Marks a record as terminal without any payload: write emits no bytes and read consumes none.
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import app.fax.records.RecordBase;
import app.fax.records.TerminalRecord;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import image.region.Cursor2;
import image.region.TileCache;

// Codec that writes nothing and wraps the record into a terminal marker.
public class EmptyEncodeCodec extends BaseRecordHandler {
    @Override
    public void write(RecordBase record, BinaryWriter writer, Cursor2 cursor) {}

    @Override
    public boolean read(RecordBase[] recordList, BinaryReader reader, TileCache tileCache) {
        // Only the record type changes; the header data is carried over by the TerminalRecord
        // constructor from the original record.
        recordList[0] = new TerminalRecord(recordList[0]);
        return true;
    }
}
