/*
 * Serializes an OffsetRecord as two floats, X then Y, and read restores them in the same order
 * into a new record that replaces recordList[0].
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fax.records.OffsetRecord;
import app.fax.records.RecordBase;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import image.region.Cursor2;
import image.region.TileCache;

// Codec that writes and reads a two-float offset record.
public class FloatPairCodec extends BaseRecordHandler {
    @Override
    public void write(RecordBase record, BinaryWriter writer, Cursor2 cursor) {
        OffsetRecord offset = ValueConverter.coerce(record, OffsetRecord.class);
        // The order X then Y must match the two setter calls in read; swapping either side would
        // transpose the offset.
        writer.writeFloat(offset.getOffsetX());
        writer.writeFloat(offset.getOffsetY());
    }

    @Override
    public boolean read(RecordBase[] recordList, BinaryReader reader, TileCache tileCache) {
        RecordBase record = new OffsetRecord(recordList[0]);
        ((OffsetRecord) record).setOffsetX(reader.readFloat());
        ((OffsetRecord) record).setOffsetY(reader.readFloat());
        recordList[0] = record;
        return true;
    }
}
