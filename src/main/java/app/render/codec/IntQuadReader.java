/*
 * Reads an IntRect whose leading flag marks emptiness. True returns IntRect.empty() and reads
 * nothing more; false reads four 32-bit ints and passes them to the constructor in read order.
 */
package app.render.codec;

import app.imaging.IntRect;
import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class IntQuadReader extends SerializerRegistry.ReadCallback {
    @Override
    public final Object read(BinaryReader reader) {
        if (reader.readBoolean()) {
            return IntRect.empty();
        }

        var x = reader.readInt32();
        var y = reader.readInt32();
        var r = reader.readInt32();
        var b = reader.readInt32();

        return new IntRect(x, y, r, b);
    }
}
