/*
 * Writes a paint FloatRect as four floats: x, y, width, height. There is no empty flag, so every
 * rectangle takes exactly four values, which RectFReader reads back in that order.
 */
package app.render.codec;

import a.a.a.x5.b.a.paint.FloatRect;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import a.a.a.x5.b.a.convert.ValueConverter;

final class RectFWriter extends SerializerRegistry.WriteCallback {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        var size = ValueConverter.castNonNull(value, FloatRect.class);
        writer.writeFloat(size.getX());
        writer.writeFloat(size.getY());
        writer.writeFloat(size.getWidth());
        writer.writeFloat(size.getHeight());
    }
}
