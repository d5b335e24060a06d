/*
 * Encodes a Table as a 32-bit count followed by that many float pairs.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.Table;
import app.io.BinaryReader;
import app.io.BinaryWriter;

public final class PolygonCodec {

    public static Table readPolygon(BinaryReader reader) {
        Table result = new Table();
        int size = reader.readInt32();
        // A count of zero or less reads nothing and leaves cells unset; the writer calls
        // getCells().length, so it needs a non-null array.
        if (size > 0) result.setCells(PointFCodec.readPointFArray(size, reader));
        return result;
    }

    public static void writePolygon(Table data, BinaryWriter writer) {
        writer.writeInt32(data.getCells().length);
        if (data.getCells().length > 0) PointFCodec.writePointFArray(data.getCells(), writer);
    }

    private PolygonCodec() {
    }
}
