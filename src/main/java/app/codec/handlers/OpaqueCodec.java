/*
 * Handles a record with no payload. write emits nothing, and read reads nothing; it wraps out[0]
 * in a new PathCap and stores that back as the result.
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.fax.records.PathCap;
import app.fax.records.RecordBase;

public class OpaqueCodec extends BaseRecordHandler {
    public OpaqueCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        // The stream is left untouched, so the next handler starts at the same position.
        final var glyph = new PathCap(out[0]);
        out[0] = glyph;
        return true;
    }
}
