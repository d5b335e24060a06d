/*
 * Reads four 32-bit ints with no leading flag and builds the paint IntRect from them in read
 * order, matching the x, y, width, height layout of IntRectWriter.
 */
package app.render.codec;

import a.a.a.x5.b.a.paint.IntRect;
import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class IntRectReader extends SerializerRegistry.ReadCallback {
    @Override
    public final Object read(BinaryReader reader) {
        var x = reader.readInt32();
        var y = reader.readInt32();
        var w = reader.readInt32();
        var h = reader.readInt32();

        return new IntRect(x, y, w, h);
    }
}
