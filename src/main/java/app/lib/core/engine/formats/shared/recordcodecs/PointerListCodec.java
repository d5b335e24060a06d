/*
 * Writes and reads a draw-pie body: two floats, held as rotation and shear, then the rectangle,
 * held as transform. Read wraps out[0] in a new TransformRecord and stores it back.
 */
package app.lib.core.engine.formats.shared.recordcodecs;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.fax.records.RecordBase;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fax.records.TransformRecord;
import app.emf.plus.codec.RectCodec;
import app.emf.plus.codec.RoundedRectCodec;

/**
 * Type 16401 (draw pie): start angle, sweep angle, then the bounding rectangle (16-bit values
 * when flag 14 is set).
 */
public class PointerListCodec extends BaseRecordHandler {
    public PointerListCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        final var pie = ValueConverter.coerce(entry, TransformRecord.class);
        // Rotation is written as the start angle and shear as the sweep angle, in the order read
        // expects.
        writer.writeFloat(pie.getRotation());
        writer.writeFloat(pie.getShear());
        // Flag 14 picks RoundedRectCodec over RectCodec, and read tests the same flag, so the
        // rectangle form agrees on both sides.
        if (pie.hasFlag(14)) {
            RoundedRectCodec.writeRect(pie.getTransform(), writer);
        } else {
            RectCodec.writeRect(pie.getTransform(), writer);
        }
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        final var pie = new TransformRecord(out[0]);
        pie.setRotation(reader.readFloat());
        pie.setShear(reader.readFloat());
        pie.copyTransformInto(pie.hasFlag(14) ? RoundedRectCodec.readRect(reader) : RectCodec.readRect(reader));
        out[0] = pie;
        return true;
    }
}
