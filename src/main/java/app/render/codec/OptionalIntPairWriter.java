/*
 * Writes an IntPoint as an is-zero flag and then, for a nonzero point, x and y as 32-bit ints,
 * which OptionalIntPairReader reads back. For example, (3, 5) writes false, 3, 5, while a zero
 * point writes only the flag.
 */
package app.render.codec;

import app.imaging.IntPoint;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import a.a.a.x5.b.a.convert.ValueConverter;

final class OptionalIntPairWriter extends SerializerRegistry.WriteCallback {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        var point = ValueConverter.castNonNull(value, IntPoint.class);
        writer.writeBoolean(point.isZero());
        if (!point.isZero()) {
            // skip the next 2 values if zero
            writer.writeInt32(point.getX());
            writer.writeInt32(point.getY());
        }
    }
}
