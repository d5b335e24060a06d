/*
 * Writes a FloatPoint as an is-zero flag and then, for a nonzero point, x and y as floats. For
 * example, (1.5, 2) writes false, 1.5, 2, while a zero point writes the flag alone.
 */
package app.render.codec;

import app.imaging.FloatPoint;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import a.a.a.x5.b.a.convert.ValueConverter;

final class OptionalPairWriter extends SerializerRegistry.WriteCallback {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        var point = ValueConverter.castNonNull(value, FloatPoint.class);
        writer.writeBoolean(point.isZero());

        if (!point.isZero()) {
            // skip the next 2 values if zero
            writer.writeFloat(point.getX());
            writer.writeFloat(point.getY());
        }
    }
}
