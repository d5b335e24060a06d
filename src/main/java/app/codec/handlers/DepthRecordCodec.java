/*
 * Writes and reads a record's depth as exactly one int32, so the two methods stay in step on the
 * stream.
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fax.records.DepthRecord;
import app.fax.records.RecordBase;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import image.region.Cursor2;
import image.region.TileCache;

// Codec that writes and reads a single int32 depth record.
public class DepthRecordCodec extends BaseRecordHandler {
    @Override
    public void write(RecordBase record, BinaryWriter writer, Cursor2 cursor) {
        writer.writeInt32(ValueConverter.coerce(record, DepthRecord.class).getDepth());
    }

    @Override
    public boolean read(RecordBase[] recordList, BinaryReader reader, TileCache tileCache) {
        // The first list entry is replaced by a new DepthRecord built from it, carrying the depth
        // just read; read always reports success.
        RecordBase record = new DepthRecord(recordList[0]);
        ((DepthRecord) record).setDepth(reader.readInt32());
        recordList[0] = record;
        return true;
    }
}
