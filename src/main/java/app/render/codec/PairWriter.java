/*
 * Writes a paint-package IntPoint as x then y, each a 32-bit integer, with nothing before them;
 * PairReader rebuilds the point from the same two values in the same order.
 */
package app.render.codec;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.IntPoint;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class PairWriter extends SerializerRegistry.WriteCallback
{
    @Override public final void write(Object value, BinaryWriter writer)
    {
        IntPoint point = ValueConverter.castNonNull(value, IntPoint.class);
        writer.writeInt32(point.getX());
        writer.writeInt32(point.getY());
    }
}
