/*
 * Serializes a LineRecord as an int32 id followed by one FloatRect, encoded by RoundedRectCodec
 * when flag 14 is set and by RectCodec otherwise. read consumes the same two fields in the same
 * order.
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.emf.plus.codec.RectCodec;
import app.emf.plus.codec.RoundedRectCodec;
import app.fax.records.LineRecord;
import app.fax.records.RecordBase;
import app.imaging.FloatRect;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import image.region.Cursor2;
import image.region.TileCache;

// Codec that writes and reads a line record containing a bounds structure whose encoding is selected by flag 14.
public class FlaggedPairCodec extends BaseRecordHandler {
    @Override
    public void write(RecordBase record, BinaryWriter writer, Cursor2 cursor) {
        LineRecord line = ValueConverter.coerce(record, LineRecord.class);
        writer.writeInt32(line.getId());
        // The flag decides only the rectangle's encoding; the id is always a plain int32.
        boolean useRounded = line.hasFlag(14);
        FloatRect bounds = line.getBounds();
        if (useRounded) {
            RoundedRectCodec.write(bounds, writer);
        } else {
            RectCodec.write(bounds, writer);
        }
    }

    @Override
    public boolean read(RecordBase[] recordList, BinaryReader reader, TileCache tileCache) {
        RecordBase record = new LineRecord(recordList[0]);
        ((LineRecord) record).setId(reader.readInt32());
        ((LineRecord) record).copyBoundsTo(record.hasFlag(14) ? RoundedRectCodec.read(reader) : RectCodec.read(reader));
        recordList[0] = record;
        return true;
    }
}
