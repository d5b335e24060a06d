/*
 * Converts the value to a Decimal with castNonNull and writes the result of its copy58 call
 * through writeGuid; no flag precedes it.
 */
package app.render.codec;

import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.Decimal;

final class IdWriter extends SerializerRegistry.WriteCallback {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        var id = ValueConverter.castNonNull(value, Decimal.class);
        writer.writeGuid(id.copy58());
    }
}
