/*
 * Reads and writes a record that holds one rectangle, in one of two encodings chosen by flag 14:
 * RoundedRectCodec when the flag is set, RectCodec otherwise. write and read test the same flag,
 * so bytes decode with the layout they were written in only when the flag agrees on both sides.
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.emf.plus.codec.RectCodec;
import app.emf.plus.codec.RoundedRectCodec;
import app.imaging.FloatRect;
import app.fax.records.MatrixHolder;
import app.fax.records.RecordBase;

public class ChoiceCodec extends BaseRecordHandler {
    public ChoiceCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        final var entryRect = ValueConverter.coerce(entry, MatrixHolder.class);
        final var rect = entryRect.getMatrix();
        // The flag picks only the byte layout; the rectangle object itself is the same in both
        // branches.
        if (entryRect.hasFlag(14)) {
            RoundedRectCodec.writeRect(rect, writer);
        } else {
            RectCodec.writeRect(rect, writer);
        }
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        final var entry = new MatrixHolder(out[0]);
        final FloatRect r;
        if (entry.hasFlag(14)) {
            r = RoundedRectCodec.readRect(reader);
        } else {
            r = RectCodec.readRect(reader);
        }
        // copyInto receives the decoded rectangle, and the holder then replaces out[0] as the
        // result.
        entry.copyInto(r);
        out[0] = entry;
        return true;
    }
}
