/*
 * Handles a body of one 32-bit integer held by an IntValue: read builds the IntValue from out[0],
 * fills it and replaces out[0], and write emits the same single value.
 */
package app.lib.core.engine.formats.shared.recordcodecs;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.fax.records.RecordBase;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fax.records.IntValue;

/**
 * Type 16425 (end container): the stack index of the container.
 */
public class ShortListCodec extends BaseRecordHandler {
    public ShortListCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        writer.writeInt32(ValueConverter.coerce(entry, IntValue.class).getValue());
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        final var index = new IntValue(out[0]);
        index.setValue(reader.readInt32());
        // The caller receives the typed record only through out[0]; without this assignment the
        // value read would be lost.
        out[0] = index;
        return true;
    }
}
