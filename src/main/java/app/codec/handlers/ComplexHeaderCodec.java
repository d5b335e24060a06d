/*
 * Serializes a table record as four 32-bit ints (columns, rows, count, depth), then depth shorts
 * of indices, then a point array, then a font when count equals 1. read follows the same order.
 * Before reading the indices it checks depth against the bytes left in the stream and returns
 * false if they do not fit. The number of points it reads depends on bit 0x4 of rows.
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.StreamUtil;
import app.emf.plus.codec.DimensionCodec;
import app.emf.plus.codec.PointFCodec;
import app.fax.records.RecordBase;
import app.fax.records.TableRecord;

public class ComplexHeaderCodec extends BaseRecordHandler {
    public ComplexHeaderCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        final var entryPoints = ValueConverter.coerce(entry, TableRecord.class);
        // This header order must match read exactly: columns, rows, count, depth.
        writer.writeInt32(entryPoints.getColumns());
        writer.writeInt32(entryPoints.getRows());
        writer.writeInt32(entryPoints.getCount());
        writer.writeInt32(entryPoints.getDepth());
        // No length is written for the indices; read takes their number from depth, so this
        // array's length must equal depth.
        StreamUtil.writeShorts(entryPoints.getIndices(), writer);
        PointFCodec.writePointFArray(entryPoints.getItems(), writer);
        // The font is present only when count is 1, and read applies the same test.
        if (entryPoints.getCount() == 1) {
            DimensionCodec.write(entryPoints.getFont(), writer);
        }
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        final var table = new TableRecord(out[0]);
        table.setColumns(reader.readInt32());
        table.setRows(reader.readInt32());
        table.setCount(reader.readInt32());
        table.setDepth(reader.readInt32());
        // A count below zero, or above what the rest of the stream can hold, is corrupt.
        if (table.getDepth() < 0 || table.getDepth() * 2L > reader.getBaseStream().getLength() - reader.getBaseStream().getPosition()) {
            return false;
        }
        table.setIndices(StreamUtil.readShorts(table.getDepth(), reader));
        // When rows has bit 0x4 set, exactly one point is read, otherwise depth points; for
        // example rows 6 (binary 110) reads one point, while rows 3 reads depth points.
        table.setItems(PointFCodec.readPointFArray((table.getRows() & 0x4) == 0x4 ? 1 : table.getDepth(), reader));
        if (table.getCount() == 1) {
            table.setFont(DimensionCodec.read(reader));
        }
        out[0] = table;
        return true;
    }
}
