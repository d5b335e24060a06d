/*
 * Encodes Vertices2 as one 32-bit count followed by two float arrays of that length. The writer
 * insists both arrays have the same length.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.Vertices2;
import app.debug.Log2;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.StreamUtil;

public final class PointPairCodec {

    public static Vertices2 readPointPair(BinaryReader reader) {
        Vertices2 result = new Vertices2();
        int size = reader.readInt32();
        result.setVertices(StreamUtil.readFloats(size, reader));
        result.setCoords(StreamUtil.readFloats(size, reader));
        return result;
    }

    public static void writePointPair(Vertices2 data, BinaryWriter writer) {
        // A single count covers both arrays, so mismatched lengths fail here before anything is
        // written.
        Log2.requireTrue(data.getVertices().length == data.getCoords().length);
        writer.writeInt32(data.getVertices().length);
        StreamUtil.writeFloats(data.getVertices(), writer);
        StreamUtil.writeFloats(data.getCoords(), writer);
    }

    private PointPairCodec() {
    }

}
