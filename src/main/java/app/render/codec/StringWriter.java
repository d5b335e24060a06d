/*
 * Writes an optional string as a presence flag, false for null, followed by the string when
 * present; OptionalStringReader reads this layout, and a non-String value fails the cast.
 */
package app.render.codec;

import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class StringWriter extends SerializerRegistry.WriteCallback {
    @Override
    public final void write(Object obj, BinaryWriter writer) {
        if (obj == null) {
            writer.writeBoolean(false);
            return;
        }

        writer.writeBoolean(true);
        writer.writeString((String) obj);
    }
}
