/*
 * Round-trips a record that holds one float. write coerces the entry to ScalarFloat and writes its
 * value with writeFloat, and read builds a ScalarFloat from out[0], sets it from readFloat and
 * stores it back.
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.fax.records.RecordBase;
import app.fax.records.ScalarFloat;

public class SingleValueCodec extends BaseRecordHandler {
    public SingleValueCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        final var entryInt = ValueConverter.coerce(entry, ScalarFloat.class);
        writer.writeFloat(entryInt.getValue());
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        final var intval = new ScalarFloat(out[0]);
        // The value is taken with no range check, and the holder replaces out[0]; read always
        // returns true.
        intval.setValue(reader.readFloat());
        out[0] = intval;
        return true;
    }
}
