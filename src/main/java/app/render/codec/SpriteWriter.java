/*
 * Writes an optional FontDescriptor as a presence flag and, when non-null, its name as a string,
 * its size as a float, then style, units and charset as 32-bit ints. SpriteReader rebuilds the
 * descriptor from that order.
 */
package app.render.codec;

import app.imaging.FontDescriptor;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class SpriteWriter extends SerializerRegistry.WriteCallback {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        if (value == null) {
            writer.writeBoolean(false);
            return;
        }

        writer.writeBoolean(true);

        var font = (FontDescriptor) value;
        writer.writeString(font.getName());
        writer.writeFloat(font.getSize());
        writer.writeInt32(font.getStyle());
        writer.writeInt32(font.getUnits());
        writer.writeInt32(font.getCharSet());
    }
}
