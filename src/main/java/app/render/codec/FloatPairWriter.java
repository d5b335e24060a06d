/*
 * Writes a paint-package FloatPoint as two floats, x first and then y, the order FloatPairReaderB
 * reads them back in; unlike the app.imaging layout, no flag precedes them.
 */
package app.render.codec;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatPoint;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class FloatPairWriter extends SerializerRegistry.WriteCallback
{
    @Override public final void write(Object value, BinaryWriter writer)
    {
        FloatPoint point = ValueConverter.castNonNull(value, FloatPoint.class);
        writer.writeFloat(point.getX());
        writer.writeFloat(point.getY());
    }
}
