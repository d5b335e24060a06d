/*
 * Writes and reads a page-transform body of one float, the scale. The unit stays in the record
 * flags, so nothing else is read or written.
 */
package app.lib.core.engine.formats.shared.recordcodecs;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.fax.records.RecordBase;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fax.records.WeightFloat;

/**
 * Type 16432 (page transform): the page scale; the page unit is in the record flags.
 */
public class PointerCodec extends BaseRecordHandler {
    public PointerCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        writer.writeFloat(ValueConverter.coerce(entry, WeightFloat.class).getWeight());
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        // Read wraps out[0] in a new WeightFloat, sets the scale and stores it back in out[0] in
        // place of the record passed in.
        final var scale = new WeightFloat(out[0]);
        scale.setWeight(reader.readFloat());
        out[0] = scale;
        return true;
    }
}
