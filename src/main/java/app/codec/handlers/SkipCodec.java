/*
 * Passes over a record's payload without decoding it, leaving recordList[0] unchanged. No write
 * override exists here.
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import app.fax.records.RecordBase;
import app.io.BinaryReader;
import image.region.TileCache;

// Codec that skips forward over the record's declared byte length.
public final class SkipCodec extends BaseRecordHandler {
    @Override
    public final boolean read(RecordBase[] recordList, BinaryReader reader, TileCache tileCache) {
        // Seeks by the record's getOffset value with origin argument 1 instead of reading, so no
        // payload bytes are materialized.
        reader.getBaseStream().seek(recordList[0].getOffset(), 1);
        return true;
    }
}
