/*
 * Handles a body of exactly one 32-bit integer: read wraps out[0] in a LevelRecord, stores the
 * integer as its level and puts the wrapper back, and write sends the level out the same way.
 */
package app.lib.core.engine.formats.shared.recordcodecs;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.fax.records.RecordBase;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fax.records.LevelRecord;

/**
 * Type 16405 (draw path): the pen object id; the path id is in the record flags.
 */
public class RefListCodec extends BaseRecordHandler {
    public RefListCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        // write must mirror read, one int and nothing more, or the next record would be
        // misaligned.
        writer.writeInt32(ValueConverter.coerce(entry, LevelRecord.class).getLevel());
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        final var path = new LevelRecord(out[0]);
        path.setLevel(reader.readInt32());
        out[0] = path;
        return true;
    }
}
