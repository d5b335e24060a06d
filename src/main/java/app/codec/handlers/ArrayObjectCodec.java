/*
 * Serializes an IndexRecord2 as an int32 index, an int32 entry count and then the FloatPoint
 * entries. Flag 14 of the record chooses between the compressed and plain PointF encodings. read
 * consumes the fields in the same order that write emits them, so a change to either method must
 * be made to both.
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.emf.plus.codec.CompressedPointFCodec;
import app.emf.plus.codec.PointFCodec;
import app.error.ColorException;
import app.fax.records.IndexRecord2;
import app.fax.records.RecordBase;
import app.imaging.FloatPoint;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import image.region.Cursor2;
import image.region.TileCache;

// Codec that writes and reads an index record followed by a length-prefixed PointF array.
public class ArrayObjectCodec extends BaseRecordHandler {
    @Override
    public void write(RecordBase record, BinaryWriter writer, Cursor2 cursor) {
        IndexRecord2 indexedPoints = ValueConverter.coerce(record, IndexRecord2.class);
        writer.writeInt32(indexedPoints.getIndex());
        // The count comes from the array itself, so write has no separate count field that could
        // disagree with the entries.
        writer.writeInt32(indexedPoints.getEntries().length);
        // read tests flag 14 on the record copied from recordList[0], because the flag is not part
        // of this payload; both sides must see the same flag or the entry bytes are misparsed.
        boolean compact = indexedPoints.hasFlag(14);
        FloatPoint[] values = indexedPoints.getEntries();
        if (compact) {
            CompressedPointFCodec.writeCompressedPointFArray(values, writer);
        } else {
            PointFCodec.writePointFArray(values, writer);
        }
    }

    @Override
    public boolean read(RecordBase[] recordList, BinaryReader reader, TileCache tileCache) {
        RecordBase record = new IndexRecord2(recordList[0]);
        ((IndexRecord2) record).setIndex(reader.readInt32());
        int count = reader.readInt32();
        // A negative count, or a count above the record's getOffset value, is rejected before any
        // array is read. For example, an offset of 40 allows 0 through 40 points, and -1 or 41
        // throws.
        if (count < 0 || count > record.getOffset()) {
            throw new ColorException("Point count is out of record bounds.");
        }
        if (record.hasFlag(14)) {
            ((IndexRecord2) record).setEntries(CompressedPointFCodec.readCompressedPointFArray(count, reader));
        } else {
            ((IndexRecord2) record).setEntries(PointFCodec.readPointFArray(count, reader));
        }
        // The caller receives the decoded record through this array slot, which replaces the
        // untyped record passed in.
        recordList[0] = record;
        return true;
    }
}
