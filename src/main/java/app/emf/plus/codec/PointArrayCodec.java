/*
 * Encodes Vertices as one 32-bit count, then that many floats, then that many compact ints. A
 * single count describes both arrays.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.Vertices;
import app.debug.Log2;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.StreamUtil;

public final class PointArrayCodec {

    public static Vertices readPointArray(BinaryReader reader) {
        Vertices result = new Vertices();
        int size = reader.readInt32();
        result.setVertices(StreamUtil.readFloats(size, reader));
        result.setIndices(CompactIntCodec.readCompactInts(size, reader));
        return result;
    }

    public static void writePointArray(Vertices data, BinaryWriter writer) {
        // One count prefix can only describe both arrays if they match, so unequal lengths fail
        // here, before anything is written.
        Log2.requireTrue(data.getVertices().length == data.getIndices().length);
        writer.writeInt32(data.getVertices().length);
        StreamUtil.writeFloats(data.getVertices(), writer);
        CompactIntCodec.writeCompactInts(data.getIndices(), writer);
    }

    private PointArrayCodec() {
    }
}
