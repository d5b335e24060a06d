/*
 * Consumes a record's payload through readBytes, discards the bytes, and retypes the record as a
 * ZeroCheckedRecord. No write override exists here.
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import app.fax.records.RecordBase;
import app.fax.records.ZeroCheckedRecord;
import app.io.BinaryReader;
import image.region.TileCache;

// Codec that reads a record by consuming its declared byte length.
public class WrapperCodec extends BaseRecordHandler {
    @Override
    public boolean read(RecordBase[] recordList, BinaryReader reader, TileCache tileCache) {
        RecordBase record = new ZeroCheckedRecord(recordList[0]);
        // Unlike SkipCodec, this reads the bytes through the reader instead of seeking, and their
        // contents are not stored.
        reader.readBytes(record.getOffset());
        recordList[0] = record;
        return true;
    }
}
