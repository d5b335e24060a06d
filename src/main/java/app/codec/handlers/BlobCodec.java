/*
 * Converts a font record to and from its binary form through DimensionCodec. write coerces the
 * entry to FontRecord and writes its font, and read builds a FontRecord from out[0], decodes the
 * font and stores it back in out[0]. Both directions use the same DimensionCodec layout, so they
 * must be changed together.
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.emf.plus.codec.DimensionCodec;
import app.fax.records.FontRecord;
import app.fax.records.RecordBase;

public class BlobCodec extends BaseRecordHandler {
    public BlobCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        final var entryFont = ValueConverter.coerce(entry, FontRecord.class);
        DimensionCodec.write(entryFont.getFont(), writer);
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        // The result goes back through out[0], and the incoming record is handed to the FontRecord
        // constructor before it is replaced.
        final var fontHolder = new FontRecord(out[0]);
        var b = DimensionCodec.read(reader);
        fontHolder.setFont(b);
        out[0] = fontHolder;
        return true;
    }
}
