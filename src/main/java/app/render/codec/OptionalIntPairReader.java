/*
 * Reads an IntPoint whose leading flag marks zero. True returns IntPoint.zero() and reads nothing
 * more; false reads x then y as 32-bit ints.
 */
package app.render.codec;

import app.imaging.IntPoint;
import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class OptionalIntPairReader extends SerializerRegistry.ReadCallback {
    @Override
    public final Object read(BinaryReader reader) {
        if (reader.readBoolean()) {
            return IntPoint.zero();
        } else {
            var x = reader.readInt32();
            var y = reader.readInt32();

            return new IntPoint(x, y);
        }
    }
}
