/*
 * Serializes a BrushRecord as one value handled entirely by DimensionCodec, so the layout of the
 * bytes is defined there and not in this file.
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.emf.plus.codec.DimensionCodec;
import app.fax.records.BrushRecord;
import app.fax.records.RecordBase;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import image.region.Cursor2;
import image.region.TileCache;

// Codec that writes and reads a brush record containing a single dimension.
public class SingleRefCodec extends BaseRecordHandler {
    @Override
    public void write(RecordBase record, BinaryWriter writer, Cursor2 cursor) {
        // The coerce call requires a BrushRecord-compatible record; only the getBrush value
        // reaches the stream.
        DimensionCodec.write(ValueConverter.coerce(record, BrushRecord.class).getBrush(), writer);
    }

    @Override
    public boolean read(RecordBase[] recordList, BinaryReader reader, TileCache tileCache) {
        RecordBase record = new BrushRecord(recordList[0]);
        ((BrushRecord) record).setBrush(DimensionCodec.read(reader));
        recordList[0] = record;
        return true;
    }
}
