/*
 * Writes and reads a fill-closed-curve body in one fixed order: count, weight, point count, then
 * the points in a form chosen by the flags. Write takes the point count from the polygons array.
 * Read wraps out[0] in a new PolyRecord, fills it and puts it back in out[0].
 */
package app.lib.core.engine.formats.shared.recordcodecs;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.fax.records.RecordBase;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fax.records.PolyRecord;
import app.emf.plus.codec.PointFUnsupportedCodec;
import app.emf.plus.codec.CompressedPointFCodec;
import app.emf.plus.codec.PointFCodec;

/**
 * Type 16406 (fill closed curve): the brush id (a color when flag 15 is set), the tension, a
 * count, then the points (relative when flag 11 is set, 16-bit when flag 14 is set).
 */
public class BytesListCodec extends BaseRecordHandler {
    public BytesListCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        // The flags tested below decide the point form, and read tests the same flags in the same
        // order, so both sides agree.
        final var curve = ValueConverter.coerce(entry, PolyRecord.class);
        writer.writeInt32(curve.getCount());
        writer.writeFloat(curve.getWeight());
        writer.writeInt32(curve.getPolygons().length);
        // Flag 11 is tested first, so when flags 11 and 14 are both set, the points use the
        // relative form.
        if (curve.hasFlag(11)) {
            PointFUnsupportedCodec.writeUnsupportedPoints(curve.getPolygons(), writer);
        } else if (curve.hasFlag(14)) {
            CompressedPointFCodec.writeCompressedPointFArray(curve.getPolygons(), writer);
        } else {
            PointFCodec.writePointFArray(curve.getPolygons(), writer);
        }
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        final var curve = new PolyRecord(out[0]);
        curve.setCount(reader.readInt32());
        curve.setWeight(reader.readFloat());
        // The count goes only to the point reader and is not stored; afterwards the polygons array
        // length stands for it.
        final var count = reader.readInt32();
        if (curve.hasFlag(11)) {
            curve.setPolygons(PointFUnsupportedCodec.readCompressedPointF(count, reader));
        } else if (curve.hasFlag(14)) {
            curve.setPolygons(CompressedPointFCodec.readCompressedPointFArray(count, reader));
        } else {
            curve.setPolygons(PointFCodec.readPointFArray(count, reader));
        }
        out[0] = curve;
        return true;
    }
}
