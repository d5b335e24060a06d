/*
 * Writes a paint-package IntSize as width then height, each a 32-bit integer, with no empty-size
 * flag; IntPairReader consumes the same two values in the same order.
 */
package app.render.codec;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.IntSize;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class IntPairWriter extends SerializerRegistry.WriteCallback
{
    @Override public final void write(Object value, BinaryWriter writer)
    {
        IntSize size = ValueConverter.castNonNull(value, IntSize.class);
        writer.writeInt32(size.getWidth());
        writer.writeInt32(size.getHeight());
    }
}
