/*
 * Writes a float pair as two floats, X then Y, and reads them back in the same order into a new
 * FloatPair built from out[0], which then replaces out[0].
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.fax.records.FloatPair;
import app.fax.records.RecordBase;

public class TwoStringCodec extends BaseRecordHandler {
    public TwoStringCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        final var floatPoint = ValueConverter.coerce(entry, FloatPair.class);
        // X must come before Y on both sides; swapping the order in only one method would exchange
        // the coordinates.
        writer.writeFloat(floatPoint.getX());
        writer.writeFloat(floatPoint.getY());
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        final var floatPair = new FloatPair(out[0]);
        // The first float read is X and the second is Y, matching the order write uses.
        floatPair.setX(reader.readFloat());
        floatPair.setY(reader.readFloat());
        out[0] = floatPair;
        return true;
    }
}
