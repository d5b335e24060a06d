/*
 * Writes an IntRect as an emptiness flag and then, only when it is not empty, four 32-bit ints:
 * left, top, width, height. IntQuadReader passes these to its constructor in that order, so an
 * empty rectangle costs just the flag.
 */
package app.render.codec;

import app.imaging.IntRect;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import a.a.a.x5.b.a.convert.ValueConverter;

final class IntQuadWriter extends SerializerRegistry.WriteCallback {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        var rect = ValueConverter.castNonNull(value, IntRect.class);
        writer.writeBoolean(rect.isEmpty());
        if (!rect.isEmpty()) {
            writer.writeInt32(rect.left());
            writer.writeInt32(rect.top());
            writer.writeInt32(rect.width());
            writer.writeInt32(rect.height());
        }
    }
}
