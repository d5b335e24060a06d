/*
 * Writes a face array as an int element count followed by the elements, in one of three layouts
 * chosen by flags. Flag 11 comes first and uses PointFUnsupportedCodec; otherwise flag 14 uses the
 * compressed layout; otherwise the plain PointFCodec layout is used. read takes the count and
 * checks the flags in the same order, so a record with both flags set always uses the flag-11
 * layout.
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
import app.fax.records.FaceArray;
import app.fax.records.RecordBase;

public class LengthPrefixedArrayCodec extends BaseRecordHandler {
    public LengthPrefixedArrayCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        final var entryPoints = ValueConverter.coerce(entry, FaceArray.class);
        // The count prefix is the array length, and read hands it to whichever element reader the
        // flags select.
        writer.writeInt32(entryPoints.getFaces().length);
        if (entryPoints.hasFlag(11)) {
            PointFUnsupportedCodec.writeUnsupportedPoints(entryPoints.getFaces(), writer);
        } else {
            // Flag 14 is only considered when flag 11 is clear, so a record with both flags set
            // never reaches the compressed writer.
            if (entryPoints.hasFlag(14)) {
                CompressedPointFCodec.writeCompressedPointFArray(entryPoints.getFaces(), writer);
            } else {
                PointFCodec.writePointFArray(entryPoints.getFaces(), writer);
            }
        }
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        final var entry = new FaceArray(out[0]);
        final var count = reader.readInt32();
        // The flags are checked in the same order as in write; swapping the order would misread
        // records that have both flags set.
        if (entry.hasFlag(11)) {
            entry.setFaces(PointFUnsupportedCodec.readCompressedPointF(count, reader));
        } else if (entry.hasFlag(14)) {
            entry.setFaces(CompressedPointFCodec.readCompressedPointFArray(count, reader));
        } else {
            entry.setFaces(PointFCodec.readPointFArray(count, reader));
        }

        out[0] = entry;
        return true;
    }
}
