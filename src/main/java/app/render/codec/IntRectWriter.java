/*
 * Writes a paint IntRect as four 32-bit ints: x, y, width, height. Unlike IntQuadWriter there is
 * no empty flag, so all four values are written every time.
 */
package app.render.codec;

import a.a.a.x5.b.a.paint.IntRect;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import a.a.a.x5.b.a.convert.ValueConverter;

final class IntRectWriter extends SerializerRegistry.WriteCallback {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        var size = ValueConverter.castNonNull(value, IntRect.class);
        writer.writeInt32(size.getX());
        writer.writeInt32(size.getY());
        writer.writeInt32(size.getWidth());
        writer.writeInt32(size.getHeight());
    }
}
