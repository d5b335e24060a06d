/*
 * Stores one index through CompactIntCodec, so the width in the stream is whatever that codec
 * produces for the value.
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fax.records.IndexRecord;
import app.fax.records.RecordBase;
import app.emf.plus.codec.CompactIntCodec;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import image.region.Cursor2;
import image.region.TileCache;

// Codec that writes and reads an index record.
public class ByteRefCodec extends BaseRecordHandler {
    @Override
    public void write(RecordBase record, BinaryWriter writer, Cursor2 cursor) {
        CompactIntCodec.writeCompactInt(ValueConverter.coerce(record, IndexRecord.class).getIndex(), writer);
    }

    @Override
    public boolean read(RecordBase[] recordList, BinaryReader reader, TileCache tileCache) {
        // Nothing checks the decoded index; any value CompactIntCodec returns is stored as it is.
        RecordBase record = new IndexRecord(recordList[0]);
        ((IndexRecord) record).setIndex(CompactIntCodec.readCompactInt(reader));
        recordList[0] = record;
        return true;
    }
}
