/*
 * Encodes a curve record as a float tension, an int point count and the points. The point layout
 * depends on flags: flag 11 selects PointFUnsupportedCodec, otherwise flag 14 selects the
 * compressed layout, otherwise plain points are used. read repeats the same field order and flag
 * priority, so the two methods must be changed together.
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.emf.plus.codec.CompressedPointFCodec;
import app.emf.plus.codec.PointFCodec;
import app.emf.plus.codec.PointFUnsupportedCodec;
import app.fax.records.RecordBase;
import app.fax.records.CurveRecord;

public class SizedArrayCodec extends BaseRecordHandler {
    public SizedArrayCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        final var array = ValueConverter.coerce(entry, CurveRecord.class);
        // Tension comes before the count, and read takes the first float as tension, so these two
        // writes cannot be swapped.
        writer.writeFloat(array.getTension());
        writer.writeInt32(array.getPoints().length);
        if (array.hasFlag(11)) {
            PointFUnsupportedCodec.writeUnsupportedPoints(array.getPoints(), writer);
        } else if (array.hasFlag(14)) {
            CompressedPointFCodec.writeCompressedPointFArray(array.getPoints(), writer);
        } else {
            PointFCodec.writePointFArray(array.getPoints(), writer);
        }
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        final var array = new CurveRecord(out[0]);
        array.setTension(reader.readFloat());
        // This count sizes the point array requested from whichever reader the flags choose.
        final var count = reader.readInt32();
        // Flag 11 is tested first, as in write; a record with both flags set reads through
        // PointFUnsupportedCodec.
        if (array.hasFlag(11)) {
            array.setPoints(PointFUnsupportedCodec.readCompressedPointF(count, reader));
        } else if (array.hasFlag(14)) {
            array.setPoints(CompressedPointFCodec.readCompressedPointFArray(count, reader));
        } else {
            array.setPoints(PointFCodec.readPointFArray(count, reader));
        }
        out[0] = array;
        return true;
    }
}
