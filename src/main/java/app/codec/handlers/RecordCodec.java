/*
 * Encodes a path record as two ints for the start X and Y, a rectangle via RectCodec, an int
 * segment count, and then the segments. The segment layout depends on flags: flag 11 outranks flag
 * 14, and the plain layout is the fallback. read repeats each step in the same order and stores
 * the rebuilt PathRecord in out[0].
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.emf.plus.codec.CompressedPointFCodec;
import app.emf.plus.codec.PointFCodec;
import app.emf.plus.codec.PointFUnsupportedCodec;
import app.emf.plus.codec.RectCodec;
import app.fax.records.PathRecord;
import app.fax.records.RecordBase;

public class RecordCodec extends BaseRecordHandler {
    public RecordCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        final var path = ValueConverter.coerce(entry, PathRecord.class);
        writer.writeInt32(path.getStartX());
        writer.writeInt32(path.getStartY());
        // The rectangle always uses the plain RectCodec layout; only the segment array depends on
        // the flags.
        RectCodec.writeRect(path.getPath(), writer);
        // The segment count is written ahead of the segments so read knows how many to request.
        writer.writeInt32(path.getSegments().length);
        if (path.hasFlag(11)) {
            PointFUnsupportedCodec.writeUnsupportedPoints(path.getSegments(), writer);
        } else if (path.hasFlag(14)) {
            CompressedPointFCodec.writeCompressedPointFArray(path.getSegments(), writer);
        } else {
            PointFCodec.writePointFArray(path.getSegments(), writer);
        }
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        final var path = new PathRecord(out[0]);
        path.setStartX(reader.readInt32());
        path.setStartY(reader.readInt32());
        path.setPath(RectCodec.readRect(reader));
        final var numSegments = reader.readInt32();   // count prefix
        // The flags are checked in the same order as write: flag 11 first, then flag 14, then the
        // plain layout; for example, a record with only flag 14 set reads compressed points.
        if (path.hasFlag(11)) {
            path.setSegments(PointFUnsupportedCodec.readCompressedPointF(numSegments, reader));
        } else if (path.hasFlag(14)) {
            path.setSegments(CompressedPointFCodec.readCompressedPointFArray(numSegments, reader));
        } else {
            path.setSegments(PointFCodec.readPointFArray(numSegments, reader));
        }
        out[0] = path;
        return true;
    }
}
