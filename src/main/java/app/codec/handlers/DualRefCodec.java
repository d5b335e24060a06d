/*
 * Serializes a DualPoint as two FloatRects through RectCodec, followed by an int32 count. read
 * takes them back in the same order, first, second and then count, and stores the typed record in
 * recordList[0].
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.emf.plus.codec.RectCodec;
import app.fax.records.DualPoint;
import app.fax.records.RecordBase;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import image.region.Cursor2;
import image.region.TileCache;

// Codec that writes and reads a dual-point record of two rectangles and a count.
public class DualRefCodec extends BaseRecordHandler {
    @Override
    public void write(RecordBase record, BinaryWriter writer, Cursor2 cursor) {
        DualPoint pair = ValueConverter.coerce(record, DualPoint.class);
        // No flag is consulted here, so both rectangles always use the RectCodec encoding, unlike
        // the codecs that test flag 14.
        RectCodec.write(pair.getFirst(), writer);
        RectCodec.write(pair.getSecond(), writer);
        writer.writeInt32(pair.getCount());
    }

    @Override
    public boolean read(RecordBase[] recordList, BinaryReader reader, TileCache tileCache) {
        RecordBase record = new DualPoint(recordList[0]);
        ((DualPoint) record).setFirst(RectCodec.read(reader));
        ((DualPoint) record).setSecond(RectCodec.read(reader));
        ((DualPoint) record).setCount(reader.readInt32());
        recordList[0] = record;
        return true;
    }
}
