/*
 * Writes a paint FloatSize as its width and then its height, two floats with no flag, in the order
 * PointReader reads them back.
 */
package app.render.codec;

import a.a.a.x5.b.a.paint.FloatSize;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import a.a.a.x5.b.a.convert.ValueConverter;

final class PointWriter extends SerializerRegistry.WriteCallback {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        var point = ValueConverter.castNonNull(value, FloatSize.class);

        writer.writeFloat(point.getWidth());
        writer.writeFloat(point.getHeight());
    }
}
