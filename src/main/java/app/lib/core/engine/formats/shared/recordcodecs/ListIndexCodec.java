/*
 * Writes and reads a draw-lines body: a point count followed by the points, whose form the record
 * flags choose the same way on both sides. Read wraps out[0] in a new ListRecord, fills its
 * entries and stores it back in out[0].
 */
package app.lib.core.engine.formats.shared.recordcodecs;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.fax.records.RecordBase;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fax.records.ListRecord;
import app.emf.plus.codec.PointFUnsupportedCodec;
import app.emf.plus.codec.CompressedPointFCodec;
import app.emf.plus.codec.PointFCodec;

/**
 * Type 16397 (draw lines): a count, then the points: relative when flag 11 is set, 16-bit when
 * flag 14 is set, floats otherwise.
 */
public class ListIndexCodec extends BaseRecordHandler {
    public ListIndexCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        final var lines = ValueConverter.coerce(entry, ListRecord.class);
        // The count written is the entries array length, so it always matches the points that
        // follow.
        writer.writeInt32(lines.getEntries().length);
        // Flag 11 wins over flag 14 when both are set, and read tests them in the same order.
        if (lines.hasFlag(11)) {
            PointFUnsupportedCodec.writeUnsupportedPoints(lines.getEntries(), writer);
        } else if (lines.hasFlag(14)) {
            CompressedPointFCodec.writeCompressedPointFArray(lines.getEntries(), writer);
        } else {
            PointFCodec.writePointFArray(lines.getEntries(), writer);
        }
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        final var lines = new ListRecord(out[0]);
        // The count is not kept; afterwards the entries array length stands for it.
        final var count = reader.readInt32();
        if (lines.hasFlag(11)) {
            lines.setEntries(PointFUnsupportedCodec.readCompressedPointF(count, reader));
        } else if (lines.hasFlag(14)) {
            lines.setEntries(CompressedPointFCodec.readCompressedPointFArray(count, reader));
        } else {
            lines.setEntries(PointFCodec.readPointFArray(count, reader));
        }
        out[0] = lines;
        return true;
    }
}
