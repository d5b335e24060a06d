/*
 * Encodes a geometry record as a float scale, an int that write always sets to 0, a count, and the
 * number of items, followed by the points. The points use the compressed layout when flag 14 is
 * set and the plain layout otherwise. read takes the second and fourth ints together and passes
 * them to a bounded point reader of the matching layout.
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
import app.fax.records.GeometryRecord;
import app.fax.records.RecordBase;

public class IndexedArrayCodec extends BaseRecordHandler {
    public IndexedArrayCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        final var array = ValueConverter.coerce(entry, GeometryRecord.class);
        writer.writeFloat(array.getScale());
        // This slot is always 0 on write, and the compressed writer is also started at 0; read
        // forwards whatever value it finds here as the first argument of the bounded readers.
        writer.writeInt32(0);
        writer.writeInt32(array.getCount());
        // The item count written here comes back on read as count, the second argument of the
        // bounded readers.
        writer.writeInt32(array.getItems().length);
        if (array.hasFlag(14)) {
            CompressedPointFCodec.writeCompressedPointFArrayFrom(array.getItems(), 0, writer);
        } else {
            PointFCodec.writePointFArray(array.getItems(), writer);
        }
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        final var array = new GeometryRecord(out[0]);
        array.setScale(reader.readFloat());
        // The second int is kept aside instead of being stored on the record, because it is only
        // needed to bound the point read.
        final var indexOrCount = reader.readInt32();
        array.setCount(reader.readInt32());
        final var count = reader.readInt32();
        // Flag 14 selects the compressed layout here just as in write.
        if (array.hasFlag(14)) {
            array.setItems(CompressedPointFCodec.readCompressedPointFArrayBounded(indexOrCount, count, reader));
        } else {
            array.setItems(PointFCodec.readPointFArrayBounded(indexOrCount, count, reader));
        }
        out[0] = array;
        return true;
    }
}
